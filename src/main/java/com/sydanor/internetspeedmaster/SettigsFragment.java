/*
 * Fragment that fills a settings screen from the settings XML preference resource when it is
 * created.
 */
package com.sydanor.internetspeedmaster;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;

public class SettigsFragment extends PreferenceFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource (R.xml.settings);
    }
}

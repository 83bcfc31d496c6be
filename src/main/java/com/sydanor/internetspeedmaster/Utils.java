/*
 * Shared constants: the system sysctl config path, its backup path and three dialog ids.
 */
package com.sydanor.internetspeedmaster;

public class Utils {
	
	public static String SystemFileName ="/system/etc/sysctl.conf";
		
	public static String SystemFileNameBackup ="/system/etc/sysctl.conf.bak";

	static final int DIALOGO_BORRAR_PARCHE = 0;
	
	static final int DIALOGO_NO_BORRAR = 1;
	
	static final int DIALOGO_MOSTRAR_ADVERTENCIA = 2;

}

/*
 * Holds one public static flag, socketEnabled, which starts true and can be changed by any code.
 */
package com.appsflyer;

public class SdkEnvironment {

    public static boolean socketEnabled = true;
}

/*
 * Holds shared constants: three TEA keys, each four 32-bit ints in the key-array form that Tea's
 * encrypt and decrypt take, and the device API level, read once from Build.VERSION.SDK_INT when
 * the class loads.
 */
package com.mivinor.lib_common.helper;

import android.os.Build;

public class DefinitionHelper {


    /**
     * TEA 密钥
     */
    public static final int[] TEA_KEY_SOUND = new int[]{0x00000000, 0x00000000, 0x00000000, 0x00000000};
    /**
     * TEA 密钥
     */
    public static final int[] TEA_KEY_BLUETOOTH_TOKEN = new int[]{0x00000000, 0x00000000, 0x00000000, 0x00000000};
    /**
     * TEA 密钥
     */
    public static final int[] TEA_KEY_BLUETOOTH_A = new int[]{0x00000000, 0x00000000, 0x00000000, 0x00000000};

    /**
     * 当前手机的API版本号,其中SDK_INT为int类型,因此可直接比较大小
     */
    public static final int CURRENT_API_VERSION = Build.VERSION.SDK_INT;

}

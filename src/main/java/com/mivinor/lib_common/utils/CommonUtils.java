/*
 * Builds fixed-size byte packets for a Bluetooth LE exchange and runs them through the Tea cipher
 * in 8-byte blocks. getCharacteristicValue, getCharacteristicToken and getCharacteristicValue2
 * build frames that start 55 AA and end with a getLast XOR check byte, while getData and
 * getSettingData fill 40-byte command payloads. The encrypt methods reverse each 8-byte block of a
 * 40-byte payload, encrypt it with DefinitionHelper.TEA_KEY_BLUETOOTH_A, then encrypt again with a
 * key from getTokenKey that folds in the token's 8 bytes. testDecryptData applies the inverse
 * steps in reverse order. The hex helpers convert between hex strings and bytes for these fields,
 * and the only shared state is the lazily created singleton, which has no fields.
 */
package com.mivinor.lib_common.utils;

import android.text.TextUtils;

import com.mivinor.lib_common.helper.DefinitionHelper;
import com.mivinor.lib_common.lock.BluetoothLeTool;
import com.mivinor.lib_common.lock.BluetoothSettingData;
import com.mivinor.lib_common.lock.Tea;

import java.security.SecureRandom;
import java.util.Random;

public class CommonUtils {
    private static CommonUtils instance = null;
    private CommonUtils(){}
    /**
     * Synchronized so two threads cannot both see null and build separate instances; every other
     * member is static, so callers never need the instance to use them.
     */
    public synchronized static CommonUtils getInstance(){
        if(instance == null){
            instance = new CommonUtils();
        }
        return instance;
    }

    /**
     * Looks each char up in the digit string and adds high nibble to low nibble, e.g. {'3','f'}
     * gives (3 << 4) + 15 = 0x3F; a char outside the string makes indexOf return -1, so {'0','A'}
     * gives 0 + (-1) = 0xFF.
     */
    public static byte charArrayByte(char[] chars){ //两个小写十六进制字符转一个字节
        String str = String.copyValueOf(chars);
        String s = "0123456789abcdef";
        int index = 0 ;
        int index1 = 0;
        index = s.indexOf(chars[0]);
        index1 = s.indexOf(chars[1]);
        return (byte)((byte)(index << 4) + (byte)(index1));
    }

    /**
     * Same nibble lookup as charArrayByte; getSettingData uses this one for projectID and its
     * password string.
     */
    public static byte charArray2Byte(char[] chars){ //两个小写十六进制字符转一个字节
        String s = "0123456789abcdef";
        int index = 0 ;
        int index1 = 0;
        index = s.indexOf(chars[0]);
        index1 = s.indexOf(chars[1]);
        return (byte)((byte)(index << 4) + (byte)(index1));
    }

    /**
     * 18-byte frame: 55 AA, 0x12 (equal to the frame length), command 0xC5, four zero bytes, the
     * data reversed at 8-15, 0x03 at 16 and the check byte at 17; data must hold exactly 8 bytes,
     * since data[7 - i] and buffer[8 + i] go out of range for any other length.
     */
    public static byte[] getCharacteristicValue(byte[] data) {
        byte[] buffer = new byte[18];
        buffer[0] = (byte) 0x55;
        buffer[1] = (byte) 0xaa;
        buffer[2] = (byte) 0x12;
        buffer[3] = (byte) 0xc5;
        for(int i = 0; i < 4; i++){
            buffer[4 + i] = 0;
        }
        for(int i = 0 ; i < data.length; i++){
            // Reverses byte order, so data[7] lands at buffer[8] and data[0] at buffer[15].
            buffer[8 + i] = data[7 - i];
        }
        buffer[16] = (byte) 0x03;
        // getLast XORs bytes 0 to 16, so it has to run after every other byte is set.
        buffer[17] = getLast(buffer) ;
        return buffer;
    }
    /**
     * Two passes over five 8-byte blocks: each block of data is reversed and encrypted with key A,
     * then the result is encrypted with the token key; data needs at least 40 bytes and tk at
     * least 8.
     */
    public static byte[] getCharacteristicValue(byte[] tk, byte[] data) {
        Tea tea = new Tea();
        byte[] value;
        int i, j;
        byte[] data1 = new byte[4 + 4 + 8 + 24];
        for(i = 0; i < 5 ; i++){
            byte[] data0 = new byte[8];
            for(j = 0 ; j < 8; j++ ){
                // For block i = 1, data0[0] = data[15] and data0[7] = data[8], so the block's
                // bytes are reversed before encryption.
                data0[j] = data[7 - j + 8 * i];
            }
            value = tea.encrypt(data0, 0,  DefinitionHelper.TEA_KEY_BLUETOOTH_A, 32);
            for(j = 0 ; j <value.length ; j++){
                data1[i * 8 + j] = value[j];
            }
        }

        // The second key mixes in the token, so the receiver needs the same 8-byte token to
        // reverse this pass.
        int[] key= getTokenKey(tk);
        byte[] data2 = new byte[4 + 4 + 8 + 24];

        for(i = 0; i < 5 ; i++){
            byte[] data0 = new byte[8];
            for(j = 0 ; j < 8; j++ ){
                data0[j] = data1[i * 8 + j];
            }
            // The second pass takes blocks in order without reversing; only the first pass
            // reorders bytes.
            value = tea.encrypt(data0, 0, key, 32);
            for(j = 0 ; j <value.length ; j++){
                data2[i * 8 + j] =value[j];
            }
        }
        return data2;
    }
    /**
     * 60-byte frame: 55 AA, 0x3B, command 0xC1, a fixed 4-byte id, data reversed at 8-15, 0x31 at
     * 16 and PWD from 17 on; a PWD longer than 40 bytes reaches 57, which is then reset to zero.
     */
    public static byte[] getCharacteristicValue2(byte[] data,byte[] PWD) {
        byte[] data0 = new byte[60];
        data0[0] = 0x55;
        data0[1] = (byte) 0xaa;
        data0[2] = 0x3b;
        data0[3] = (byte) 0xc1;
        byte[] mcuID = new byte[]{(byte) 0xd4, 0x67, 0x68, 0x2e};
        for(int i = 0; i<4; i++){
            data0[4+i] = mcuID[i];
        }
        for(int i = 0; i < data.length; i++){
            data0[8 + i] = data[7 -i];
        }
        byte pack = 0x31;
        data0[16] = pack;
        for(int i = 0; i < PWD.length ; i++){
            data0[17+i] = PWD[i];
        }
        data0[57] = 0x00;
        // getLast covers indices 0 to 58, but byte 58 is still zero at that point, so the check
        // byte is the XOR of bytes 0 to 57; byte 59 is set afterwards.
        data0[58] = getLast(data0);
        data0[59] = 0x00;
        return data0;
    }
    /**
     * Same two passes as the two-argument getCharacteristicValue and the same output for the same
     * input; testDecryptData undoes these steps.
     */
    public static byte[] getEncryptValue(byte[] tk, byte[] data) {
        Tea t=new Tea();
        byte[] value;
        byte[] data_pack1 = new byte[4 + 4 + 8 + 24];

        int i, j;
        // Block i comes from data[8i .. 8i+7] taken back to front; 5 blocks of 8 cover the 40
        // bytes (4 + 4 + 8 + 24).
        for(i = 0; i < 5 ; i++){//五轮 , 每轮加密 8 个字节
            byte[] data0 = new byte[8];
            for(j = 0 ; j < 8; j++ ){
                data0[j] = data[7 - j + 8 * i];
            }
            value = t.encrypt(data0, 0, DefinitionHelper.TEA_KEY_BLUETOOTH_A, 32);
            for(j = 0 ; j <value.length ; j++){
                data_pack1[i * 8 + j] = value[j];
            }
        }

        int[] key = getTokenKey(tk);
        byte[] data_pack2 = new byte[4 + 4 + 8 + 24];
        for(i = 0; i < 5 ; i++){
            byte[] data0 = new byte[8];
            for(j = 0 ; j < 8; j++ ){
                data0[j] = data_pack1[i * 8 + j];
            }
            value = t.encrypt(data0, 0, key, 32);
            for(j = 0 ; j <value.length ; j++){
                data_pack2[i * 8 + j] = value[j];
            }
        }

        return data_pack2;
    }

    /**
     * 18-byte frame with command 0xA1, a zero id, data copied in its own order (not reversed) from
     * byte 8, 0x35 at 16 and the check byte at 17.
     */
    public static byte[] getCharacteristicToken(byte[] data) {
        byte[] buffer = new byte[18];
        buffer[0] = (byte) 0x55;
        buffer[1] = (byte) 0xaa;
        buffer[2] = (byte) 0x12;
        buffer[3] = (byte) 0xA1;
        byte[] mcuID = new byte[]{0, 0, 0, 0};
        for(int i = 0; i < 4; i++){
            buffer[4 + i] = mcuID[i];
        }
        for(int i = 0 ; i < data.length; i++){
            buffer[8 + i] = data[i];
        }
        buffer[16] = (byte) 0x35;
        buffer[17] = getLast(buffer) ;
        return buffer;
    }

    /**
     * XOR of every byte except the last, which is the slot the result is written to; e.g. {0x55,
     * 0xAA, 0x00} gives 0xFF, and an array of zero or one bytes gives 0.
     */
    public static byte getLast(byte[] buffer) {
        byte last = (byte) (0);
        for(int i = 0 ;i < buffer.length - 1; i++){
            if(i == 0){
                last = buffer[i];
            }else {
                last = (byte) (last ^ buffer[i]);
            }
        }
        return last;
    }
    /**
     * Reverses the token and encrypts it as a single block with TEA_KEY_BLUETOOTH_TOKEN; token
     * must hold exactly 8 bytes, because a shorter one fails at token[7] and a longer one at
     * data[8].
     */
    public static byte[] getEncryptToken(byte[] token){
        byte[] data = new byte[8];
        for(int i = 0 ; i < token.length ; i++){
            data[i] = token[7 - i];
        }
        Tea tea = new Tea();
        return tea.encrypt(data,0,DefinitionHelper.TEA_KEY_BLUETOOTH_TOKEN,32);
    }
    /**
     * Returns 16 zero bytes; Java already zero-fills new arrays.
     */
    public static byte[] testData(){
        byte[] data = new byte[16];
        for(int i = 0; i <8; i++){
            data[i] = 0;
        }
        return data;
    }
     /**
      * Same two passes as getEncryptValue, but each stage's 40 bytes are also written to the log
      * as a hex dump.
      */
     public static byte[] testEncryptData(byte[] token,byte[] data1){
        Tea tea = new Tea();
        byte[] value;
        int i, j;
        byte[] data3 = new byte[4 + 4 + 8 + 24 ];
        for(i = 0; i < 5 ; i++){
            byte[] data0 = new byte[8];
            for(j = 0 ; j < 8; j++ ){
                data0[j] = data1[7 - j + 8 * i];
            }
            value = tea.encrypt(data0, 0, DefinitionHelper.TEA_KEY_BLUETOOTH_A, 32);
            for(j = 0 ; j <value.length ; j++){
                data3[i * 8 + j] = value[j];
            }
        }
        String firstHex = "";
        for(i = 0 ; i< 40; i++){
            firstHex += String.format("%02x",data3[i]) +" ";
        }
        LogUtils.i("第一次加密数据----" +firstHex);

        int[] key;

        key= getTokenKey(token);
        byte[] data2 = new byte[4 + 4 + 8 + 24];
        for(i = 0; i < 5 ; i++){
            byte[] data0 = new byte[8];
            for(j = 0 ; j < 8; j++ ){
                data0[j] = data3[i * 8 + j];
            }
            value = tea.encrypt(data0, 0, key, 32);
            for(j = 0 ; j <value.length ; j++){
                data2[i * 8 + j] = value[j];
            }
        }
        String secondHex = "";
        for(i = 0 ; i< 40; i++){
            secondHex += String.format("%02x",data2[i]) +" ";
        }
        LogUtils.i("第二次加密数据----" + secondHex);
        return data2;
    }

    /**
     * Inverse of getEncryptValue: decrypt each block with the token key, then with key A, and
     * write each result reversed to restore the original byte order.
     */
    public static byte[] testDecryptData(byte[] token,byte[] data){
        int[] key;
        Tea tea = new Tea();
        byte[] value;
        int i, j;
        key= getTokenKey(token);
        byte[] data0 = new byte[4 + 4 + 8 + 24];
        for(i = 0; i < 5 ; i++){
            byte[] data3 = new byte[8];
            for(j = 0 ; j < 8; j++ ){
                data3[j] = data[j + 8 * i];
            }
            value = tea.decrypt(data3, 0, key, 32);
            for(j = 0 ; j <value.length ; j++){
                data0[i * 8 + j] = value[j];
            }
        }

        byte[] data4 = new byte[4 + 4 + 8 + 24];
        for(i = 0; i < 5 ; i++){
            byte[] data3 = new byte[8];
            for(j = 0 ; j < 8; j++ ){
                data3[j] = data0[i * 8 + j];
            }
            value = tea.decrypt(data3, 0, DefinitionHelper.TEA_KEY_BLUETOOTH_A, 32);
            for(j = 0 ; j <value.length ; j++){
                // value[0] of block 1 goes to data4[15], which undoes the reversal the encrypt
                // side applied to its input.
                data4[i * 8 +  7 - j] = value[j];
            }
        }
        return data4;
    }
    /**
     *
     * @param token 普通令牌（十六进制字符串）
     * @param startTimeInput 周期值，cycle 为 5 时按十六进制解析，否则按十进制解析
     * @param durationTimeNew 十六进制字符串，写入第 9-11 字节
     * @param dur 时差（秒），Long.MIN_VALUE 表示不设置时间
     * @param cycle 密码类型
     * @param interval 未使用
     * @return 返回40字节命令
     */
    public  static byte[] getData(String token, String startTimeInput, String durationTimeNew, long dur, int cycle, long interval){
        // Layout: 01 01 00, the type flag at 3, zero at 4, token bytes from 5, durationTimeNew at
        // 8-11, the fixed id at 12-15, zeros at 16-19, the cycle mask at 20-27, the time at 28-31;
        // 32-39 stay zero.
        byte[] data = new byte[40];

        data[0] = (byte) 0x01;
        data[1] = (byte) 0x01;
        data[2] = (byte) 0x00;
        if(TextUtils.isEmpty(startTimeInput)){
            startTimeInput = "0";
        }
        String str = "0";
        byte data43 = 0;
        // Types 100 and 101 leave str as "0" and ignore startTimeInput; types 5 and 3 set flag
        // 0x05, and every other type keeps 0x00.
        if(cycle == 100 || cycle == 101){
            data43 = (byte)0x00;
        }else {
            if (cycle == 0 || cycle == 1 || cycle == 6|| cycle == 7) {
                data43 = (byte)0x00;
            } else if (cycle == 5 || cycle == 3) {
                data43 = (byte)0x05;
            }
            str = startTimeInput;
        }
        data[3] = data43;
        // A token like "a1b2c3" fills bytes 5-7; a null or empty token makes HexString2Bytes
        // return null, and the loop then throws NullPointerException.
        byte[] bytesPosition = HexString2Bytes(token);
        data[4] = (byte) 0x00;
        for (int i = 0; i < bytesPosition.length ; i++) {
            data[5 + i] = bytesPosition[i];
        }

        byte[] tokenSeq = new byte[4];
        tokenSeq[0] = 0x00;
        char[] carr1;
        // Hex pairs fill tokenSeq[1..3] after a fixed 0, e.g. "0a1b2c" gives 00 0A 1B 2C at bytes
        // 8-11; an odd length throws from substring and more than 6 chars overruns tokenSeq.
        for (int k = 0; k < durationTimeNew.length(); k = k + 2) {
            carr1 = durationTimeNew.substring(k, k + 2).toCharArray();
            tokenSeq[k / 2 + 1] = CommonUtils.charArrayByte(carr1);
        }
        for (int i = 0; i < 4 ; i++) {
            data[8 + i] = tokenSeq[i];
        }

        byte[] mcuID = new byte[]{(byte) 0xd4, 0x67, 0x68, 0x2e};
        for (int i = 0; i < 4 ; i++) {
            data[12 + i] = mcuID[i];
        }
        byte[] reserved = new byte[]{0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < 4 ; i++) {
            data[16 + i] = reserved[i];
        }

        //周期使能值：类型 5 为十六进制值，类型 3 全部置位，其余为对应位置位
        long auth;
        if (cycle == 5) {
            auth = Long.parseLong(str, 16);
        } else if (cycle != 3) {
            // For type 1 with str "3", auth = 1L << 2 = 4, so byte 27 is 0x04 and bytes 20-26 are
            // 0; type 5 with "7f" puts 0x7F at 27, and type 3 makes all eight bytes 0xFF.
            auth = 1L << (Integer.parseInt(str) - 1);
        } else {
            auth = -1L;
        }

        byte[] returndata = new byte[8];
        for (int i = 0; i < 8; i++) {
            long b = auth & 0xFF;
            returndata[7-i] = (byte) b;
            auth = auth>>>8;
            data[27-i] = (byte) b;//低字节写在第 27 字节，依次向前
        }
        if(dur!=Long.MIN_VALUE){//判断是否设置时差

            // Current Unix seconds plus dur; e.g. dur = 3600 adds an hour, and only the low 32
            // bits are kept.
            long lastNewTime2 = (System.currentTimeMillis() / 1000) + dur;
            for (int i = 0; i < 4; i++) {//当前时间加时差，小端写入第 28-31 字节
                long b = lastNewTime2 & 0xFF;
                data[28 + i] = (byte) b;
                lastNewTime2 >>>= 8;
            }
        }else {
            for (int i = 0; i < 4; i++) {
                data[28 + i] = (byte) 0;
            }
        }
        return data;

    }

    /**
     * Words 0 and 1 come from TEA_KEY_BLUETOOTH_TOKEN and words 2 and 3 from tk read
     * little-endian, e.g. tk bytes 01 02 03 04 give key[2] = 0x04030201; the masks stop negative
     * bytes from sign-extending into higher bits, and tk needs at least 8 bytes.
     */
    private static int [] getTokenKey(byte[] tk) {
        int[] key = new int[4];
        key[0] = DefinitionHelper.TEA_KEY_BLUETOOTH_TOKEN[0];
        key[1] = DefinitionHelper.TEA_KEY_BLUETOOTH_TOKEN[1];
        key[2] = (tk[0] & 0xff) | (tk[1] << 8 & 0xff00) | (tk[2] << 16 & 0xff0000) | (tk[3] << 24 & 0xff000000);
        key[3] = (tk[4] & 0xff) | (tk[5] << 8 & 0xff00) | (tk[6] << 16 & 0xff0000) | (tk[7] << 24 & 0xff000000);
        return key;
    }

    /**
     * Fixed settings frame 01 01 02 02 followed by 36 zero bytes.
     */
    public static byte[] getTestSettingData(){
        byte[] data = new byte[40];
        data[0] = (byte) 0x01;
        data[1] = (byte) 0x01;
        data[2] = (byte) 0x02;
        data[3] = (byte) 0x02;
        byte[] things = new byte[36];
        for(int m=0;m<36;m++){
            things[m] = 0;
        }
        for(int n=0;n<36;n++){
            data[4+n] = things[n];
        }
        return data;
    }
    /**
     * Header 01 01 02 plus childCode, a random byte at 4 then projectID bytes at 5-7, zeros at
     * 12-15, a body chosen by childCode, and last of all bytes 8-11 derived from str.
     */
    public static byte[] getSettingData(BluetoothSettingData settingData){
        byte[] data = new byte[40];
        data[0] = (byte) 0x01;
        data[1] = (byte) 0x01;
        data[2] = (byte) 0x02;
        data[3] = settingData.childCode;
        Random random = new SecureRandom();
        byte[] token = new byte[4];
        random.nextBytes(token);
        char[] carr ;
        // A 6-char projectID fills token[1..3] and keeps the random token[0]; a longer one
        // overruns the 4-byte array.
        for (int k = 0; k < settingData.projectID.length(); k = k + 2) {
            carr = settingData.projectID.substring(k, k + 2).toCharArray();
            token[k / 2 + 1] = CommonUtils.charArray2Byte(carr);
        }
        for (int i = 0; i < 4; i++) {
            data[4 + i] = token[i];
        }
        byte[] tokenSeq = new byte[4];
        tokenSeq[0] = 0x00;
        byte[] reserved = new byte[]{0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < 4; i++) {
            data[12 + i] = reserved[i];
        }
        String str = "000000";
        Random payloadRandom;
        // SETTING_ADD reads settingData.data as a hex String: its pairs plus a random byte go to
        // 16-19, bytes 20-31 are zero, 32-37 random, and 38-39 hold section and section_setting.
        switch (settingData.childCode){
            case BluetoothLeTool.SETTING_ADD:
                str = (String) settingData.data;
                for (int k = 0; k < str.length(); k = k + 2) {
                    char[] carr1 = str.substring(k, k + 2).toCharArray();
                    tokenSeq[k / 2 + 0] = CommonUtils.charArray2Byte(carr1);
                }
                payloadRandom = new SecureRandom();
                byte[] tokenTypeData =  new byte[1];
                payloadRandom.nextBytes(tokenTypeData);
                tokenSeq[3] = tokenTypeData[0];
                for (int i = 0; i< 4; i++){
                    data[details_childCode_16+i] = tokenSeq[i];
                }
                for (int i = 0; i< 8; i++){
                    data[details_childCode_20+i] = 0;
                }
                for (int i = 0; i< 4; i++){
                    data[details_childCode_28+i] = 0;
                }
                byte[] reserved1 = new byte[6];
                payloadRandom.nextBytes(reserved1);
                for (int i = 0; i < 6; i++) {
                    data[details_childCode_32 + i] = reserved1[i];
                }
                data[38] = settingData.section;
                data[39] = settingData.section_setting;
                break;
            // Bytes 12-39 become random, and str stays "000000", so bytes 8-11 are also random.
            case BluetoothLeTool.SETTING_DELETE_ALL:
                payloadRandom = new SecureRandom();
                byte[] arg = new byte[28];
                payloadRandom.nextBytes(arg);
                for (int i = 0; i < arg.length; i++) {
                    data[details_childCode_12+i] = arg[i];
                }
                break;
            // Random bytes at 12-15, current seconds plus timeDif little-endian at 16-19 (or zeros
            // when timeDif is Long.MIN_VALUE), and random bytes at 20-39.
            case BluetoothLeTool.SETTING_SET_TIME:
                payloadRandom = new SecureRandom();
                byte[] nextToken1 = new byte[4];
                payloadRandom.nextBytes(nextToken1);
                for (int i = 0; i < 4; i++) {
                    data[details_childCode_12 + i] = nextToken1[i];
                }
                if(settingData.timeDif == Long.MIN_VALUE){
                    for (int i = 0; i < 4; i++) {
                        data[details_childCode_16 + i] = 0;
                    }
                }else{
                    long lastNewTime2 = (System.currentTimeMillis()/1000) + settingData.timeDif;
                    for (int i = 0; i < 4; i++) {
                        long b = lastNewTime2 & 0xFF;
                        data[details_childCode_16 + i] = (byte) b;
                        lastNewTime2 >>>= 8;
                    }
                }
                byte[] nextArg = new byte[20];
                payloadRandom.nextBytes(nextArg);
                for (int i = 0; i < nextArg.length; i++) {
                    data[details_childCode_20 + i] = nextArg[i];
                }
                break;
            // Random bytes at 8-15 (8-11 are replaced after the switch), the byte from
            // settingData.data at 16, and random bytes at 17-39.
            case BluetoothLeTool.SETTING_LADDER:
                payloadRandom = new SecureRandom();
                byte[] nextHard = new byte[8];
                payloadRandom.nextBytes(nextHard);
                for (int i = 0; i < 8; i++) {
                    data[details_childCode_8 + i] = nextHard[i];
                }

                byte pw = 0x0;
                try {
                    // If data cannot be cast to a byte, the exception is caught and pw stays 0.
                    pw = (byte) settingData.data;
                } catch (Exception e) {
                    e.getMessage();
                }
                data[details_childCode_16] = pw;
                byte[] pwargs = new byte[3];
                payloadRandom.nextBytes(pwargs);
                for (int i = 0; i < pwargs.length; i++) {
                    data[details_childCode_17 + i] = pwargs[i];
                }

                byte[] pwArg = new byte[20];
                payloadRandom.nextBytes(pwArg);
                for (int i = 0; i < pwArg.length; i++) {
                    data[details_childCode_20 + i] = pwArg[i];
                }
            default:
                break;
        }

        //第 8-11 字节：无密码串时全部随机，否则首字节随机、其余取自密码串
        if (str.equals("000000")) {
            // Runs after the switch, so bytes 8-11 always come from here, replacing anything a
            // case wrote there.
            random.nextBytes(tokenSeq);
        } else {
            byte[] first = new byte[1];
            random.nextBytes(first);
            tokenSeq[0] = first[0];
            // With str "123456", tokenSeq becomes rr 12 34 56, where rr is the random first byte.
            for (int k = 0; k < str.length(); k = k + 2) {
                char[] carr1 = str.substring(k, k + 2).toCharArray();
                tokenSeq[k / 2 + 1] = CommonUtils.charArray2Byte(carr1);
            }
        }
        for (int i = 0; i < 4; i++) {
            data[details_childCode_8 + i] = tokenSeq[i];
        }

        return data;
    }
    /**
     * Byte offsets into the 40-byte settings frame, each named after its index.
     */
    private static final int  details_childCode_8 = 8;
    private static final int  details_childCode_12 = 12;
    private static final int  details_childCode_16 = 16;
    private static final int  details_childCode_17 = 17;
    private static final int  details_childCode_20 = 20;
    private static final int  details_childCode_28 = 28;
    private static final int  details_childCode_32 = 32;

    /**
     * Big-endian low 32 bits: 0x01020304 gives {01, 02, 03, 04}; higher bits are dropped.
     */
    public static byte[] longToBytes(long result) {
        byte[] bytes  = new byte[4];
        for(int i = 0 ; i < 4; i++) {
            bytes[i] = (byte) (result >> (32 - (i + 1) * 8) & 0xFF);
        }
        return bytes;
    }

    /**
     * Reads each 8-byte block of data back to front, decrypts it with the token key, then decrypts
     * with key A and writes the result in order; testDecryptData instead reverses on output.
     */
    public static byte[] getDecryptValue(byte[] tk, byte[] data) {
        Tea t=new Tea();
        //先用令牌密钥解密
        int [] key= getTokenKey(tk);
        byte[] data4 = new byte[4 + 4 + 8 + 24];
        int i, j;
        byte[] value;
        for(i = 0; i < 5 ; i++){
            byte[] data3 = new byte[8];
            for(j = 0 ; j < 8; j++ ){
                data3[j] = data[7 - j + 8 * i];
            }
            value = t.decrypt(data3, 0, key, 32);
            for(j = 0 ; j <value.length ; j++){
                data4[i * 8 + j] = value[j];
            }
        }
        //此数据用默认密钥解密
        byte[] data5 = new byte[4 + 4 + 8 + 24];
        for(i = 0; i < 5 ; i++){
            byte[] data3 = new byte[8];
            for(j = 0 ; j < 8; j++ ){
                data3[j] = data4[i * 8 + j];
            }
            value = t.decrypt(data3, 0, DefinitionHelper.TEA_KEY_BLUETOOTH_A, 32);
            for(j = 0 ; j <value.length ; j++){
                data5[i * 8 + j] = value[j];
            }
        }
        return data5;
    }

    /**
     * Lowercase two-digit hex, each followed by a space: {0x0A, (byte) 0xFF} gives "0a ff ", and
     * an empty array gives "".
     */
    public static String dataToStr(byte[] data) {
        String str = "";
        for(int i = 0; i< data.length ;i++){
            str += String.format("%02x", data[i]) + " ";
        }
        return str;
    }
    /**
     * Decodes pairs of hex chars in either case; returns null for null or empty input, and an odd
     * length drops the last char.
     */
    public static byte[] HexString2Bytes(String src) {
        if (null == src || 0 == src.length()) {
            return null;
        }

        byte[] ret = new byte[src.length() / 2];
        byte[] tmp = src.getBytes();

        for (int i = 0; i < tmp.length / 2; i++) {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
        }
        return ret;
    }

    /**
     * Byte.decode turns each digit into 0-15, and XOR joins the nibbles since they don't overlap,
     * e.g. 'f','0' gives 0xF0; a non-hex char throws NumberFormatException.
     */
    public static byte uniteBytes(byte src0, byte src1) {
        Byte b0 = Byte.decode("0x" + new String(new byte[]{src0}));
        b0 = (byte) (b0 << 4);
        Byte b1 = Byte.decode("0x" + new String(new byte[]{src1}));
        return (byte) (b0 ^ b1);
    }

    /**
     * 字节数组转16进制
     *
     * @param b
     *            需要转换的byte数组
     * @return 十六进制String
     */
    public static String Bytes2HexString(byte[] b) {
        // Each byte adds a leading space and an uppercase 0x pair, e.g. {0x0A} gives " 0x0A".
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += " " + "0x" + hex.toUpperCase();
        }
        return ret;
    }
    public static String decimalToHex(String code) {
        // Decimal string to lowercase hex without padding, e.g. "255" gives "ff" and "-1" gives
        // "ffffffff"; non-numeric input throws NumberFormatException.
        return Integer.toHexString(Integer.parseInt(code));
    }

}

/*
 * Encrypts and decrypts text with AES in CBC mode and PKCS5 padding, exchanging ciphertext as
 * Base64 strings. Key and IV strings are turned into UTF-8 bytes and fitted into fixed 32-byte and
 * 16-byte buffers before each operation. The companion's static helpers either reuse one cached
 * instance from getInstance or build a fresh one per call, then go through encrypt or decrypt.
 * Both of those funnel into encryptDecrypt, which picks the direction by mode and reinitializes
 * that direction's Cipher on every call.
 */
package com.mivinor.lib_common.helper

import android.util.Base64

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * Lets callers write CryptLib() to construct a CryptLibHelper.
 */
typealias CryptLib = CryptLibHelper

/**
 * The constructor can throw NoSuchAlgorithmException or NoSuchPaddingException because the
 * Cipher.getInstance field initializers run as part of it.
 */
class CryptLibHelper @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class) constructor() {
    companion object {
        const val KEY = ""
        const val IV = ""
        private var cryptLib: CryptLib? = null

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
        fun decryptTjAd(str: String): String {
            // Empty input returns an empty string without creating a cipher or attempting a
            // decrypt.
            return if (str.isEmpty() || str == "") {
                ""
            } else {
                if (cryptLib == null) cryptLib = CryptLib()

                cryptLib = CryptLib()
                // Uses the fixed key and IV strings given here, so it only reads text that was
                // encrypted with those same strings.
                cryptLib!!.decrypt(str, "TJAD_KEY_PLACEHOLDER", "TJAD_IV_PLACEHOLDER")
            }
        }

        @JvmStatic
        @Throws(Exception::class)
        fun encryptData(srcData: String, cryptKey: String, cryptIV: String): String {
            // Only the two checked exceptions caught below are rewrapped as a plain Exception
            // carrying just the message. Anything else thrown by encrypt reaches the caller
            // unchanged.
            return try {
                getInstance().encrypt(srcData, cryptKey, cryptIV)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                throw Exception(e.message)
            } catch (e: NoSuchPaddingException) {
                e.printStackTrace()
                throw Exception(e.message)
            }
        }

        @JvmStatic
        @Throws(Exception::class)
        fun decryptData(encryptData: String, cryptKey: String, cryptIV: String): String {
            // Every checked crypto exception listed is rewrapped as a plain Exception holding only
            // the message. Unchecked errors, such as a malformed Base64 input, pass through as
            // they are.
            return try {
                getInstance().decrypt(encryptData, cryptKey, cryptIV)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                throw Exception(e.message)
            } catch (e: NoSuchPaddingException) {
                e.printStackTrace()
                throw Exception(e.message)
            } catch (e: InvalidKeyException) {
                e.printStackTrace()
                throw Exception(e.message)
            } catch (e: InvalidAlgorithmParameterException) {
                e.printStackTrace()
                throw Exception(e.message)
            } catch (e: IllegalBlockSizeException) {
                e.printStackTrace()
                throw Exception(e.message)
            } catch (e: BadPaddingException) {
                e.printStackTrace()
                throw Exception(e.message)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                throw Exception(e.message)
            }
        }

        private var cryptlib: CryptLibHelper? = null

        @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
        fun getInstance(): CryptLibHelper = cryptlib ?: CryptLibHelper().apply {
            cryptlib = this
        }

        @JvmStatic
        fun <T> getTjAdEncryptParams(params: Map<String, T>?): String? {
            // A null map yields null. Any failure while encrypting also yields null, after the
            // stack trace is printed.
            if (params == null) return null
            val jsonObject = JSONObject(params)
            return try {
                val cryptLib = CryptLib()
                cryptLib.encrypt(
                    jsonObject.toString(),
                    "TJAD_KEY_PLACEHOLDER",
                    "TJAD_IV_PLACEHOLDER"
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Chooses which branch of encryptDecrypt runs. Exactly one of its two if blocks matches.
     */
    private enum class EncryptMode {
        ENCRYPT, DECRYPT
    }

    /**
     * Maps "ENCRYPT" and "DECRYPT" to the per-direction Cipher. Because every call reinitializes
     * the Cipher anyway, this map only decides which Cipher object is reused.
     */
    private val cipherMap: MutableMap<String, Cipher> = HashMap()
    var _cx_ENCRYPT: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    var _cx_DECRYPT: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    /**
     * 32 bytes gives an AES-256 key whatever the input length. 16 bytes matches the AES block size
     * required for the CBC IV.
     */
    var _key = ByteArray(32)
    var _iv = ByteArray(16)

    private fun encryptDecrypt(
        _inputText: String,
        _encryptionKey: String,
        _mode: EncryptMode,
        _initVector: String
    ): String {
        var _out = ""
        // The fixed buffers are cleared, then key and IV bytes are copied up to their size
        _key.fill(0)
        _iv.fill(0)
        // Short keys leave the rest of the buffer as zeros. For example, "abc" copies 3 bytes and
        // the key stays 32 bytes, with 29 zero bytes. Longer keys are cut to their first 32 bytes.
        // Length is counted in UTF-8 bytes, so "é" counts as 2.
        var len = _encryptionKey.toByteArray(Charset.forName("UTF-8")).size
        if (_encryptionKey.toByteArray(Charset.forName("UTF-8")).size > _key.size) {
            len = _key.size
        }
        // The IV follows the same rule with a 16-byte limit: a 20-byte IV uses only its first 16
        // bytes.
        var vectorSize = _initVector.toByteArray(Charset.forName("UTF-8")).size
        if (_initVector.toByteArray(Charset.forName("UTF-8")).size > _iv.size) {
            vectorSize = _iv.size
        }
        System.arraycopy(_encryptionKey.toByteArray(Charset.forName("UTF-8")), 0, _key, 0, len)
        System.arraycopy(_initVector.toByteArray(Charset.forName("UTF-8")), 0, _iv, 0, vectorSize)
        // The spec covers the whole 32-byte buffer, including any zero padding.
        val keySpec = SecretKeySpec(_key, "AES")
        val initVectorspec = IvParameterSpec(_iv)
        if (_mode == EncryptMode.ENCRYPT) {
            var c = cipherMap["ENCRYPT"]
            if (c == null) {
                c = _cx_ENCRYPT
                c.init(Cipher.ENCRYPT_MODE, keySpec, initVectorspec)
                cipherMap["ENCRYPT"] = c
            }
            // Reinitializing here applies the current call's key and IV even when a cached Cipher
            // was found.
            c.init(Cipher.ENCRYPT_MODE, keySpec, initVectorspec)
            // A 16-byte plaintext pads to 32 bytes, which encodes to 44 Base64 characters.
            // Base64.DEFAULT also adds line breaks, including a trailing newline.
            _out = Base64.encodeToString(
                c.doFinal(_inputText.toByteArray(Charset.forName("UTF-8"))),
                Base64.DEFAULT
            )
        }
        if (_mode == EncryptMode.DECRYPT) {
            var c = cipherMap["DECRYPT"]
            if (c == null) {
                c = _cx_DECRYPT
                c.init(Cipher.DECRYPT_MODE, keySpec, initVectorspec)
                cipherMap["DECRYPT"] = c
            }
            c.init(Cipher.DECRYPT_MODE, keySpec, initVectorspec)
            // Ciphertext whose decoded length is not a multiple of 16 raises
            // IllegalBlockSizeException. A wrong key or IV usually surfaces as
            // BadPaddingException.
            _out = String(c.doFinal(Base64.decode(_inputText.toByteArray(), Base64.DEFAULT)))
        }
        return _out
    }

    fun encrypt(_plainText: String, _key: String, _iv: String): String {
        return try {
            encryptDecrypt(_plainText, _key, EncryptMode.ENCRYPT, _iv)
        } catch (e: Exception) {
            e.printStackTrace()
            // Prints the stack trace and rethrows the same exception unchanged.
            throw e
        }
    }

    @Synchronized
    @Throws(
        InvalidKeyException::class,
        UnsupportedEncodingException::class,
        InvalidAlgorithmParameterException::class,
        IllegalBlockSizeException::class,
        BadPaddingException::class
    )
    /**
     * Synchronized on the instance, so concurrent decrypt calls on a shared object run one at a
     * time.
     */
    fun decrypt(_encryptedText: String, _key: String, _iv: String): String {
        return encryptDecrypt(_encryptedText, _key, EncryptMode.DECRYPT, _iv)
    }
}

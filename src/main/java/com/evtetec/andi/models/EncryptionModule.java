/*
 * Encrypts and decrypts byte arrays with an AES key held in AndroidKeyStore under one fixed alias.
 * The constructor finds the key or creates it, then sets up one encrypt cipher and one decrypt
 * cipher with the same key and IV. Both calls reuse those two ciphers, so output from encryptData
 * always decrypts with any instance's decryptData, including a new one.
 */
package com.evtetec.andi.models;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts stored data with an AES key kept in the device's AndroidKeyStore, made there on first
 * use. The ciphers are set up once, with a fixed IV, so every module on the device decrypts what
 * another one encrypted.
 */
public class EncryptionModule {

    /**
     * Name of the JCA provider and keystore type; without it, KeyStore.getInstance in the
     * constructor throws KeyStoreException.
     */
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    /**
     * Every instance looks up the same alias, so the key is made once and then shared by all later
     * instances.
     */
    private static final String KEY_ALIAS = "andi_data_key";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;
    /**
     * Both ciphers get this same array as IV; changing it after data is stored makes that data
     * fail to decrypt.
     */
    private static final byte[] IV = new byte[16];

    /**
     * Reused for every call and never re-initialized, so access goes through the synchronized
     * methods below.
     */
    private final Cipher encryptCipher;
    private final Cipher decryptCipher;

    public EncryptionModule() throws UnrecoverableKeyException, InvalidKeyException, NoSuchAlgorithmException,
            KeyStoreException, NoSuchPaddingException, InvalidAlgorithmParameterException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        try {
            // AndroidKeyStore has to be loaded, with no parameters, before getKey works; its
            // checked I/O and certificate failures are rewrapped so the constructor's throws list
            // stays the same.
            keyStore.load(null);
        } catch (IOException | CertificateException e) {
            throw new KeyStoreException(e);
        }

        // Returns null when the alias does not exist yet, which is the first-run case handled
        // below; AndroidKeyStore keys take no password.
        SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        if (key == null) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, keyStore.getProvider());
            // Randomized encryption is turned off because encryptCipher is given an IV by the
            // caller; with it on, AndroidKeyStore refuses a caller-supplied IV for encryption.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(false)
                    .build());
            key = keyGenerator.generateKey();
        }

        encryptCipher = Cipher.getInstance(TRANSFORMATION);
        encryptCipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
        decryptCipher = Cipher.getInstance(TRANSFORMATION);
        decryptCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV));
    }

    /**
     * doFinal puts the cipher back in its initialized state, so each call is a whole message with
     * the same key and IV. PKCS7 padding rounds up to the next 16-byte block: 14 bytes give 16,
     * and 16 bytes give 32.
     */
    public synchronized byte[] encryptData(byte[] bytes) throws BadPaddingException, IllegalBlockSizeException {
        return encryptCipher.doFinal(bytes);
    }

    /**
     * Input that is not a multiple of 16 bytes throws IllegalBlockSizeException; bytes not made by
     * this key and IV usually fail the padding check with BadPaddingException.
     */
    public synchronized byte[] decryptData(byte[] bytes) throws BadPaddingException, IllegalBlockSizeException {
        return decryptCipher.doFinal(bytes);
    }

    /**
     * Both fields are final and set from Cipher.getInstance, which returns non-null or throws, so
     * a constructed instance always reports true.
     */
    public boolean getIsEnabled() {
        return encryptCipher != null && decryptCipher != null;
    }
}

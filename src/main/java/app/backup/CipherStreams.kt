/*
 * Wraps backup file streams in AES/CBC/PKCS5Padding cipher streams, choosing the key by backup
 * version. For version 1 the key comes from PBKDF2 with a random salt. For any other version it
 * comes from a SHA-256 hash of the password. encryptStream writes the plain IV, and the salt for
 * version 1, before returning its stream. decryptStream must read the same header in the same
 * order from the start of the file. Each call re-initializes the one Cipher held by the object and
 * wraps that same instance.
 */
package app.backup

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object CipherStreams {
    val random = SecureRandom()

    val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

    // Stream layout: IV, then (version 1 only) a 16-byte PBKDF2 salt, then the ciphertext.
    fun decryptStream(input: FileInputStream, password: String, bnrVer: Int): CipherInputStream {
        // The IV is one cipher block long, which is 16 bytes for AES.
        val ivBuffer = ByteArray(cipher.blockSize)
        val len = input.read(ivBuffer)
        // read returns -1 at end of stream, so an empty file fails here.
        if (len <= 0) {
            throw IOException("seems to be failed to read")
        }
        val ivSpec = IvParameterSpec(ivBuffer)

        // Under version 1 the 16-byte salt follows the IV directly.
        val spec = if (bnrVer == 1) {
            val skBuffer = ByteArray(16)
            val len2 = input.read(skBuffer)
            if (len2 <= 0) {
                throw IOException("seems to be failed to read")
            }
            deriveKey(password, skBuffer)
        } else {
            sha256Key(password)
        }

        // Init happens only after the header bytes are consumed, so the wrapped stream starts at
        // the ciphertext.
        cipher.init(Cipher.DECRYPT_MODE, spec, ivSpec)
        return CipherInputStream(input, cipher)
    }

    fun encryptStream(output: FileOutputStream, password: String, bnrVer: Int): CipherOutputStream {
        val iv = ByteArray(cipher.blockSize)
        random.nextBytes(iv)
        val ivSpec = IvParameterSpec(iv)

        // The IV is written unencrypted so decryptStream can read it back.
        output.write(iv)

        val spec = if (bnrVer == 1) {
            val salt = ByteArray(16)
            random.nextBytes(salt)
            // The salt is stored right after the IV, matching the read order in decryptStream.
            output.write(salt)

            deriveKey(password, salt)
        } else {
            sha256Key(password)
        }

        cipher.init(Cipher.ENCRYPT_MODE, spec, ivSpec)
        return CipherOutputStream(output, cipher)
    }

    fun deriveKey(password: String, salt: ByteArray): SecretKeySpec {
        val pwChars = password.toCharArray()

        val skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        // 1000 iterations with a 256-bit key length give a 32-byte AES key.
        val pbeKeySpec = PBEKeySpec(pwChars, salt, 1000, 256)
        val key = skf.generateSecret(pbeKeySpec)
        return SecretKeySpec(key.encoded, "AES")
    }

    // AES-128 key from the first 16 bytes of the password's SHA-256 digest.
    fun sha256Key(password: String): SecretKeySpec {
        val md = MessageDigest.getInstance("SHA-256")
        val buff = ByteArray(16) {0x00}
        val digest = md.digest(password.toByteArray(StandardCharsets.UTF_8))
        // Copies only the first 16 of the digest's 32 bytes.
        System.arraycopy(digest, 0, buff, 0, buff.size)
        return SecretKeySpec(buff, "AES")
    }
}

/*
 * Parses an authorized-keys style file with Apache SSHD and returns only the first entry's key,
 * after checking its algorithm name against the requested one. Any failure surfaces as an
 * exception for the caller to handle.
 */
package com.seldetra.ftpserverultimate.files;

import org.apache.sshd.common.config.keys.AuthorizedKeyEntry;
import org.apache.sshd.common.config.keys.PublicKeyEntryResolver;

import java.nio.file.Paths;
import java.security.PublicKey;

/** Reads the first key of an OpenSSH public key file ("ssh-rsa ..." or "ssh-dss ..." line). */
public final class PublicKeyLoader
{
  /** paramAlgorithm is "RSA" or "DSA"; a key of another type is refused. */
  public final PublicKey loadPublicKey(String paramPath, String paramAlgorithm) throws Exception
  {
    // The loop body returns or throws on its first pass, so it acts as "take the first entry";
    // later lines are never examined.
    for (AuthorizedKeyEntry localEntry : AuthorizedKeyEntry.readAuthorizedKeys(Paths.get(paramPath)))
    {
      // With the failing resolver, an entry whose key type cannot be decoded throws instead of
      // being skipped.
      PublicKey localPublicKey = localEntry.resolvePublicKey(null, PublicKeyEntryResolver.FAILING);
      // An RSA first key requested as "DSA" throws here, even if a DSA key follows on a later
      // line.
      if (!localPublicKey.getAlgorithm().equals(paramAlgorithm))
        throw new Exception("the key is of type " + localPublicKey.getAlgorithm() + ", not " + paramAlgorithm);
      return localPublicKey;
    }
    throw new Exception("no public key found in the file");
  }
}

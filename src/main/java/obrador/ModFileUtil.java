/*
 * Reads code-signing details from a mod file's secure jar for display. getLeafSignerFingerprint
 * hashes the first certificate of the first manifest signer, getSecurityStatus reads a non-public
 * status field by reflection, and getSignerData formats one line per shown certificate of each
 * signer. The reflected Field is cached in a static after the first lookup. getSignerData reads
 * Config.CONFIG at call time, so toggling the option takes effect on the next call.
 */
package obrador;

import cpw.mods.jarhandling.SecureJar;

import java.lang.reflect.Field;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.security.auth.x500.X500Principal;

import net.minecraft.ChatFormatting;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.locating.IModFile;

import org.apache.commons.codec.digest.DigestUtils;

public final class ModFileUtil {
    /**
     * Looked up from the runtime class of the first mod file passed in, then reused for every
     * later call.
     */
    private static Field securityStatus;

    @SuppressWarnings("SequencedCollectionMethodCanBeUsed")
    public static Optional<String> getLeafSignerFingerprint(IModFileInfo modFileInfo) {
        final var modFile = modFileInfo.getFile();
        final var signers = modFile.getSecureJar().getManifestSigners();
        // A null or empty signer array yields an empty result, which callers can turn into N/A.
        if (signers == null || signers.length == 0) {
            return Optional.empty();
        }

        final var leafSigner = signers[0];
        final var certs = leafSigner.getSignerCertPath().getCertificates();
        // Only the first (leaf) certificate is fingerprinted
        for (final var cert : certs) {
            try {
                var fingerprint = DigestUtils.sha256Hex(cert.getEncoded());
                // The pattern \G.{2} splits after every two characters, continuing from the
                // previous match, so "ab12cd" becomes "ab:12:cd". A 64-character SHA-256 hex
                // string becomes 32 pairs joined by 31 colons.
                fingerprint = String.join(":", fingerprint.split("(?<=\\G.{2})"));
                return Optional.of(fingerprint);
            } catch (CertificateEncodingException ignored) {}
            // Reached only when encoding failed. No later certificate is tried, so that case
            // returns empty.
            break;
        }

        return Optional.empty();
    }

    public static String getSecurityStatus(IModFileInfo modFileInfo) {
        final IModFile modFile = modFileInfo.getFile();
        try {
            if (securityStatus == null) {
                securityStatus = modFile.getClass().getDeclaredField("securityStatus");
                securityStatus.setAccessible(true);
            }

            // The Status value's toString is lowercased with Locale.ROOT, so the text does not
            // depend on the user's locale.
            final var status = (SecureJar.Status) securityStatus.get(modFile);
            return status.toString().toLowerCase(Locale.ROOT);
        } catch (NoSuchFieldException | IllegalAccessException | SecurityException ignored) { }

        // Reached when the field is missing or inaccessible. Including the class shows which mod
        // file implementation lacked it.
        return "Invalid (Class: %s)".formatted(modFile.getClass());
    }

    @SuppressWarnings("UnnecessaryLabelOnBreakStatement")
    public static List<String> getSignerData(IModFileInfo modFileInfo) {
        final var modFile = modFileInfo.getFile();
        final var signers = modFile.getSecureJar().getManifestSigners();
        // Only null gives N/A. An empty array falls through and returns an empty list.
        if (signers == null) {
            return List.of("N/A");
        }

        final var certs = new ArrayList<String>(7);

        // Shared across all signers, so the leading newline is written once, before the very first
        // entry, and only when the output is multi-line.
        boolean hasPreNewline = false;

        for (int i = 0; i < signers.length; i++) {
            final var cs = signers[i];

            // Reset for each signer, so each signer's first certificate gets the " *  " bullet and
            // its later certificates a four-space indent.
            boolean hasMarkedCertChain = false;

            final var certPath = cs.getSignerCertPath();
            final var certificates = certPath
                    .getCertificates()
                    .stream()
                    .map(X509Certificate.class::cast)
                    .toList();

            final int certSize = certificates.size();

            traverseCerts: for (int j = 0; j < certSize; j++) {
                final var x509Cert = certificates.get(j);

                // Self-signed if the certificate verifies with its own public key
                boolean selfSigned = false;
                try {
                    x509Cert.verify(x509Cert.getPublicKey());
                    selfSigned = true;
                } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException |
                         SignatureException ignored) { }

                final var sb = new StringBuilder();

                // True when there are several signers or this chain has several certificates. For
                // example, one signer with a chain of 3 is multi-line even when only the leaf is
                // listed.
                final boolean multiLine = signers.length > 1 || certSize > 1;

                if (multiLine && !hasPreNewline) {
                    hasPreNewline = true;
                    sb.append("\n");
                }
                if (multiLine && !hasMarkedCertChain) {
                    sb.append(ChatFormatting.YELLOW).append(" *  ");
                    hasMarkedCertChain = true;
                } else if (multiLine) {
                    sb.append("    ").append(ChatFormatting.YELLOW);
                } else {
                    sb.append(ChatFormatting.YELLOW);
                }

                // The label is signer index and certificate index, both 1-based. The second
                // signer's leaf therefore reads "2.1".
                sb.append(i + 1).append('.').append(j + 1).append(' ');

                if (selfSigned) {
                    sb.append("[self]").append(ChatFormatting.RESET).append(": ");
                } else {
                    sb.append("[CA]").append(ChatFormatting.RESET).append(": ");
                }

                final var principal = x509Cert.getSubjectX500Principal();
                sb.append(principal.getName(X500Principal.RFC2253, Map.of("2.5.4.65", "PSEUDONYM"))).append(" ");
                sb.append(ChatFormatting.AQUA).append('(').append(x509Cert.getSigAlgName()).append(')').append(ChatFormatting.RESET);

                certs.add(sb.toString());
                // When showAllCertChain is off, the loop stops after the first certificate, so
                // each signer contributes exactly one line.
                if (!Config.CONFIG.showAllCertChain.isTrue()) {
                    break traverseCerts;
                }
            }
        }

        return certs;
    }
}

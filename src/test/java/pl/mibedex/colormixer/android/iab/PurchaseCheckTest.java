/*
 * Checks purchase signature verification. sign makes SHA1withRSA signatures over the purchase JSON
 * with freshly generated RSA keys. The first test feeds Security.verifyPurchase good and bad
 * combinations of data, signature and key. The second gives the billing manager of a started
 * palette list a purchase whose signature no test key made, and checks that the Plus flag stays
 * off.
 */
package pl.mibedex.colormixer.android.iab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;

import pl.mibedex.colormixer.android.AppTest;
import pl.mibedex.colormixer.android.ui.PaletteList;
import pl.mibedex.colormixer.android.util.Settings;

public class PurchaseCheckTest extends AppTest {

    private static final String PLUS_PURCHASE = "{\"productId\":\"real_color_mixer_plus\",\"purchaseState\":0,"
            + "\"purchaseToken\":\"token\",\"acknowledged\":true}";

    /**
     * Signs the UTF-8 bytes and Base64-encodes the result without line breaks, the same form the
     * public key string takes below.
     */
    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    @Test
    public void onlyTheSignatureOfTheKeysOwnerVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        KeyPair otherKeys = generator.generateKeyPair();
        // The X.509 encoding of the public key, Base64 without line wraps, is the key string that
        // verifyPurchase reads.
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String signature = sign(keys, PLUS_PURCHASE);

        assertTrue(Security.verifyPurchase(publicKey, PLUS_PURCHASE, signature));
        // A one-letter change to the data, a signature from a different key and an empty signature
        // each return false rather than throwing.
        assertFalse(Security.verifyPurchase(publicKey, PLUS_PURCHASE.replace("token", "tokem"), signature));
        assertFalse(Security.verifyPurchase(publicKey, PLUS_PURCHASE, sign(otherKeys, PLUS_PURCHASE)));
        assertFalse(Security.verifyPurchase(publicKey, PLUS_PURCHASE, ""));
        try {
            // A key string that cannot be read as a key must throw IOException; returning normally
            // fails the test.
            Security.verifyPurchase("NO_KEY", PLUS_PURCHASE, signature);
            fail("an unusable key is refused");
        } catch (IOException expected) {
        }
    }

    @Test
    public void billingManagerDropsAPurchaseWhoseSignatureFails() throws Exception {
        PaletteList list = startPaletteList();
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

        // The response code is OK, but the signature is a fixed string that none of the generated
        // keys produced, so the manager must not grant Plus.
        list.getBillingManager().onPurchasesUpdated(ok,
                Collections.singletonList(new Purchase(PLUS_PURCHASE, "c2lnbmF0dXJl")));
        // idle() runs any work the manager posted before PRO is checked.
        idle();

        assertFalse(Settings.PRO);
    }
}

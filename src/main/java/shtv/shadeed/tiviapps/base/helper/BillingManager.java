package shtv.shadeed.tiviapps.base.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.b0_2;
import com.google.android.gms.internal.play_billing.e0_2;
import com.google.android.gms.internal.play_billing.p1_2;
import com.google.android.gms.internal.play_billing.s0_2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import k0.b1_2;

import l1.c0_2;

import org.json.JSONObject;

/**
 * One class with two uses: a billing wrapper built from a context, and an on-disk cache index
 * store built from a file. The shared fields hold different types in each use, so a method must
 * only be called on the matching instance.
 */
public final class BillingManager implements o1.n_2 {
    public boolean ready = false;
    public final Object context, listener, billingClient;
    public Object productDetails;

    public BillingManager(f.j_2 context, final BillingCallback listener) {
        this.context = context;
        this.listener = listener;

        androidx.emoji2.text.g builder = new androidx.emoji2.text.g(context);
        // The listener and pending-purchase params must both be set before the null checks below,
        // or they throw.
        builder.b = this;
        builder.a = new x8.d_2(10);

        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if ((BillingManager) builder.b == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid listener for purchases updates.");
        }
        if ((x8.d_2) builder.a == null) {
            throw new IllegalArgumentException(
                    "Pending purchases for one-time products must be supported.");
        }
        ((x8.d_2) builder.a).getClass();
        f4.a_2 billingClient;
        if ((BillingManager) builder.b != null) {
            x8.d_2 pendingParams = (x8.d_2) builder.a;
            BillingManager purchasesListener = (BillingManager) builder.b;
            if (builder.a()) {
                billingClient = new f4.t_2(pendingParams, context, purchasesListener);
            } else {
                billingClient = new f4.a_2(pendingParams, context, purchasesListener);
            }
        } else {
            x8.d_2 pendingParams = (x8.d_2) builder.a;
            if (builder.a()) {
                billingClient = new f4.t_2(pendingParams, context);
            } else {
                billingClient = new f4.a_2(pendingParams, context);
            }
        }

        this.billingClient = billingClient;
        // Starts the connection; ready is set by the handler passed here, and launchPurchaseFlow
        // refuses to run until then.
        billingClient.f(new f8.k_2(8, this));
    }

    /**
     * Index-file use: billingClient holds the atomic file, productDetails is reused as the output
     * stream, and context and listener stay null, so the index is read unencrypted.
     */
    public BillingManager(File index) {
        this.context = null;
        this.listener = null;
        this.billingClient = new b1_2(index);
    }

    /**
     * Per-entry checksum term. Version 1 files hash the stored length, folding the long into an
     * int by XORing its high and low halves; version 2 hashes the whole metadata.
     */
    public static int entryHash(o1.l_2 content, int version) {
        int result = 31 * content.a + content.b.hashCode();
        if (version < 2) {
            long len = o1.o_2.a(content.e);
            return 31 * result + (int) (len ^ (len >>> 32));
        } else {
            return 31 * result + content.e.hashCode();
        }
    }

    /**
     * Version 1 entries hold only a length, which is turned into metadata under "exo_len"; later
     * versions store full metadata.
     */
    public static o1.l_2 readEntry(int version, DataInputStream input) throws IOException {
        int id = input.readInt();
        String key = input.readUTF();
        o1.p_2 metadata;
        if (version < 2) {
            long len = input.readLong();
            o1.h mutations = new o1.h();
            mutations.a(len, "exo_len");
            metadata = o1.p_2.c.b(mutations);
        } else {
            metadata = ec.g.h(input);
        }
        return new o1.l_2(id, key, metadata);
    }

    @Override
    public void a(o1.l_2 content, boolean z) {
        this.ready = true;
    }

    @Override
    public void b(HashMap hashMap) throws IOException {
        DataOutputStream output = null;
        b1_2 atomicFile = (b1_2) this.billingClient;
        try {
            l1.a_2 fileOutput = atomicFile.H();
            o1.r_2 bufferedOutput = (o1.r_2) this.productDetails;
            // The buffered stream is created once and pointed at each new file output afterwards.
            if (bufferedOutput == null) {
                this.productDetails = new o1.r_2(fileOutput);
            } else {
                bufferedOutput.a(fileOutput);
            }
            o1.r_2 reusableOutput = (o1.r_2) this.productDetails;
            int size = hashMap.size();
            int hashCode = 0;
            output = new DataOutputStream(reusableOutput);
            output.writeInt(2);
            output.writeInt(0);
            output.writeInt(size);
            Iterator<o1.l_2> it = hashMap.values().iterator();
            while (it.hasNext()) {
                o1.l_2 content = (o1.l_2) it.next();
                output.writeInt(content.a);
                output.writeUTF(content.b);
                ec.g.i(content.e, output);
                hashCode += entryHash(content, 2);
            }
            output.writeInt(hashCode);
            output.close();
            ((File) atomicFile.m).delete();
        } catch (Throwable th) {
            c0_2.g(output);
            throw th;
        }
        int sdkInt = c0_2.a;
        // Cleared only after a successful write, so a failed write keeps e retrying.
        this.ready = false;
    }

    @Override
    public void c(o1.l_2 content) {
        this.ready = true;
    }

    @Override
    public boolean d() {
        b1_2 atomicFile = (b1_2) this.billingClient;
        return ((File) atomicFile.l).exists() || ((File) atomicFile.m).exists();
    }

    @Override
    public void e(HashMap hashMap) throws IOException {
        // Skips the write when nothing has changed since the last store.
        if (!this.ready) {
            return;
        }
        b(hashMap);
    }

    @Override
    public void f(long j2) {

    }

    @Override
    public void g(HashMap hashMap, SparseArray sparseArray) {
        boolean z2 = !this.ready;
        // Loading is only allowed while there are no unsaved changes.
        l1.c_2.j(z2);
        Cipher cipher = (Cipher) this.context;
        b1_2 atomicFile = (b1_2) this.billingClient;
        File file = (File) atomicFile.l;
        File file2 = (File) atomicFile.l;
        File file3 = (File) atomicFile.m;
        if (!file.exists() && !file3.exists()) {
            return; // cache file is not found
        }
        DataInputStream input = null;
        boolean loaded = false;
        try {
            // A leftover backup means the last write did not finish, so it replaces the main file
            // before reading.
            if (file3.exists()) {
                file2.delete();
                file3.renameTo(file2);
            }
            BufferedInputStream bufferedInput = new BufferedInputStream(new FileInputStream(file2));
            input = new DataInputStream(bufferedInput);
            int readInt = input.readInt();
            // Only versions 0 to 2 are read; any other value falls through to the reset below.
            if (readInt >= 0 && readInt <= 2) {
                int readInt2 = input.readInt();
                boolean canRead = true;
                // Flag bit 1 marks an encrypted index: a 16-byte IV follows and the rest is read
                // through the cipher in decrypt mode.
                if ((readInt2 & 1) != 0) {
                    if (cipher == null) {
                        // encrypted index without a cipher cannot be read
                        canRead = false;
                    } else {
                        byte[] bArr = new byte[16];
                        input.readFully(bArr);
                        IvParameterSpec ivParameterSpec = new IvParameterSpec(bArr);
                        try {
                            SecretKeySpec secretKeySpec = (SecretKeySpec) this.listener;
                            int sdkInt = c0_2.a;
                            cipher.init(2, secretKeySpec, ivParameterSpec);
                        } catch (InvalidKeyException | InvalidAlgorithmParameterException fail) {
                            throw new IllegalStateException(fail);
                        }
                        input = new DataInputStream(new CipherInputStream(bufferedInput, cipher));
                    }
                }
                if (canRead) {
                    int readInt3 = input.readInt();
                    int i2 = 0;
                    for (int i3 = 0; i3 < readInt3; i3++) {
                        o1.l_2 readEntry = readEntry(readInt, input);
                        hashMap.put(readEntry.b, readEntry);
                        sparseArray.put(readEntry.a, readEntry.b);
                        i2 += entryHash(readEntry, readInt);
                    }
                    int readInt4 = input.readInt();
                    boolean z3 = false;
                    // The load counts only if the checksum matches and no bytes follow the
                    // entries.
                    if (input.read() == -1) {
                        z3 = true;
                    }
                    loaded = readInt4 == i2 && z3;
                }
            }
            c0_2.g(input);
        } catch (IOException e) {
            if (input != null) {
                c0_2.g(input);
            }
        } catch (Throwable th) {
            if (input != null) {
                c0_2.g(input);
            }
            throw th;
        }
        if (loaded) {
            return;
        }
        // On any failed or rejected load both maps and both files are cleared, leaving an empty
        // index.
        hashMap.clear();
        sparseArray.clear();
        file2.delete();
        file3.delete();
    }

    @Override
    public void h() {
        b1_2 atomicFile = (b1_2) this.billingClient;
        ((File) atomicFile.l).delete();
        ((File) atomicFile.m).delete();
    }

    public void acknowledgePurchase(Purchase purchase) {
        JSONObject json = purchase.c;
        JSONObject jsonPurchase = purchase.c;
        // State 4 is skipped, and a missing state defaults to 1.
        if (json.optInt("purchaseState", 1) == 4) {
            return;
        }
        // A missing "acknowledged" flag counts as acknowledged, so nothing is sent.
        if (jsonPurchase.optBoolean("acknowledged", true)) {
            Log.d("BillingManager", "Purchase already acknowledged");
        } else {
            // "token" is preferred, with "purchaseToken" as fallback.
            String purchaseToken = jsonPurchase.optString("token", jsonPurchase.optString("purchaseToken"));
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            androidx.emoji2.text.t_2 params = new androidx.emoji2.text.t_2(3);
            params.l = purchaseToken;
            ((f4.a_2) this.billingClient).a(params, new PurchaseResponseHandler(this));
            return;
        }
    }

    public void onPurchasesUpdated(f4.d_2 billingResult, List purchasesList) {
        BillingCallback callback = (BillingCallback) this.listener;
        int responseCode = billingResult.a;
        // Code 0 with a list acknowledges each purchase; the callback fires later from the
        // acknowledgement response.
        if (responseCode == 0 && purchasesList != null) {
            Iterator<Purchase> it = purchasesList.iterator();
            while (it.hasNext()) {
                acknowledgePurchase(it.next());
            }
            return;
        }
        // Code 7 means already owned, so existing purchases are queried and acknowledged rather
        // than reported as an error; code 1 is a user cancel.
        if (responseCode == 7) {
            queryExistingPurchases();
        } else if (responseCode == 1) {
            callback.onError("Purchase canceled by user");
        } else {
            callback.onError("Purchase failed: " + billingResult.b);
        }
    }

    /**
     * Every failure path still calls onPurchasesQueried with an empty list, so the handler always
     * gets an answer.
     */
    public void queryExistingPurchases() {
        f4.a_2 client = (f4.a_2) this.billingClient;
        PurchaseResponseHandler handler = new PurchaseResponseHandler(this);
        client.getClass();

        if (!client.c()) {
            f4.d_2 result = f4.y_2.k;
            client.u(2, 9, result);
            b0_2 emptyIterator = e0_2.l;
            handler.onPurchasesQueried(result, s0_2.o);
            return;
        }
        if (TextUtils.isEmpty("inapp")) {
            p1_2.f("BillingClient", "Please provide a valid product type.");
            f4.d_2 result2 = f4.y_2.f;
            client.u(50, 9, result2);
            b0_2 emptyIterator = e0_2.l;
            handler.onPurchasesQueried(result2, s0_2.o);
            return;
        }
        // The query runs with a 30 second timeout; a null return means it could not be scheduled,
        // and the client's current result is reported.
        if (f4.a_2.g(new f4.l_2(client, handler), 30000L, new a8.n_2(client, 2, handler), client.s(), client.k()) == null) {
            f4.d_2 result4 = client.h();
            client.u(25, 9, result4);
            b0_2 emptyIterator = e0_2.l;
            handler.onPurchasesQueried(result4, s0_2.o);
        }

    }

    /**
     * Needs both a connection and cached product details, otherwise it only logs and returns.
     */
    public void launchPurchaseFlow() {
        if (!ready) {
            Log.e("BillingManager", "Billing service not connected yet");
            return;
        }

        if (productDetails == null) {
            Log.e("BillingManager", "No product details available yet");
            return;
        }

        a1.a_2 paramsBuilder = new a1.a_2(14);

        // Set the correct product details
        f4.f_2 productDetails = (f4.f_2) this.productDetails;
        paramsBuilder.l = productDetails;

        // For subscriptions: set the offer token
        if (productDetails.a() != null) {
            String offerToken = productDetails.a().a;
            if (offerToken != null) {
                paramsBuilder.m = offerToken;
            }
        }
        f4.f_2 productDetails1 = (f4.f_2) paramsBuilder.l;
        if (productDetails1 == null) {
            throw new NullPointerException(
                    "ProductDetails is required for constructing ProductDetailsParams.");
        }

        // Products carrying subscription offer data need an offer token, so a subscription without
        // an offer fails here.
        if (productDetails1.h != null) {
            String str = (String) paramsBuilder.m;
            if (str == null) {
                throw new NullPointerException(
                        "offerToken is required for constructing ProductDetailsParams for"
                                + " subscriptions."
                );
            }
        }

        List<f4.b_2> aLLGTFOREVER = Collections.singletonList(new f4.b_2(paramsBuilder));

        ArrayList<f4.b_2> mProductDetailsParamsList =
                new ArrayList<>(aLLGTFOREVER);
        boolean zIsEmpty = mProductDetailsParamsList.isEmpty();
        if (zIsEmpty) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        mProductDetailsParamsList.forEach(new f4.v_2());


        com.bumptech.glide.manager.r_2 bbuilder = new com.bumptech.glide.manager.r_2();
        // Taken from the packageName of the first product's JSON.
        bbuilder.a =
                !zIsEmpty
                        && !((f4.b_2) mProductDetailsParamsList.get(0))
                        .a.b.optString("packageName")
                        .isEmpty();

        // Both are always false here because no old-purchase data is passed, so the check below
        // never throws.
        boolean z4 =
                !TextUtils.isEmpty(null)
                        || !TextUtils.isEmpty(null);
        boolean z5 =
                !TextUtils.isEmpty(null);

        if (z4 && z5) {
            throw new IllegalArgumentException(
                    "Please provide Old SKU purchase information(token/id) or original external"
                            + " transaction id, not both.");
        }

        v5.i_2 subParams = new v5.i_2(10);
        bbuilder.b = subParams;
        bbuilder.d = new ArrayList<>();
        bbuilder.c = e0_2.k(mProductDetailsParamsList);


        f4.d_2 result =
                ((f4.a_2) billingClient)
                        .d(((Activity) this.context), bbuilder);
        Log.d("BillingManager", "Launch billing result: " + result.a);

        // If item already owned, query existing purchases
        if (result.a == 7) {
            Log.w("BillingManager", "Item already owned! Querying existing purchases...");
            queryExistingPurchases();
        }
    }

}

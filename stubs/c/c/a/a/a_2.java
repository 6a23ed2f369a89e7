// Stand-in for the billing helper over Play billing (short names as the code calls them): billing
// is not rebuilt here. Products come from a catalog that a test or the example fills; purchases are
// unpaid unless a test sets sPaid.
package c.c.a.a;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class a_2 {
    public enum d_2 { PURCHASE }

    /** Product id to price text, as the store would list them. */
    public static final Map<String, String> sCatalog = new LinkedHashMap<>();
    /** Whether a buy is paid; only a test sets it. */
    public static boolean sPaid;

    private static final a_2 sInstance = new a_2();
    private static String[] sInAppIds;
    private static String[] sSubsIds;
    private static boolean sAutoConsume;

    private b_2 mListener;
    private final List<Purchase> mOwnedInApp = new ArrayList<>();
    private final List<Purchase> mOwnedSubs = new ArrayList<>();

    public static void D(String[] inAppIds, String[] subsIds) {
        sInAppIds = inAppIds;
        sSubsIds = subsIds;
    }

    public static a_2 o() {
        return sInstance;
    }

    public static void r(boolean autoConsume) {
        sAutoConsume = autoConsume;
    }

    public a_2 k(Activity activity, b_2 listener) {
        mListener = listener;
        return this;
    }

    public void l(Activity activity) {
        mListener.i(true);
        mListener.g("inapp", details(sInAppIds), true);
        if (sSubsIds != null) {
            mListener.g("subs", details(sSubsIds), true);
        }
    }

    public void A(Activity activity) {
        for (Purchase purchase : new ArrayList<>(mOwnedInApp)) {
            consumeIfAccepted(purchase, mListener.h(purchase.g().get(0), purchase, true));
        }
    }

    public void C(Activity activity) {
        for (Purchase purchase : new ArrayList<>(mOwnedSubs)) {
            mListener.h(purchase.g().get(0), purchase, true);
        }
    }

    public void u(Activity activity, String productId) {
        Purchase purchase = buy(productId, mOwnedInApp);
        if (purchase != null) {
            consumeIfAccepted(purchase, mListener.f(purchase, true));
        }
    }

    public void v(Activity activity, String productId) {
        Purchase purchase = buy(productId, mOwnedSubs);
        if (purchase != null) {
            mListener.f(purchase, true);
        }
    }

    private Purchase buy(String productId, List<Purchase> owned) {
        if (!sPaid) {
            mListener.d(d_2.PURCHASE, 1, true);
            return null;
        }
        Purchase purchase = new Purchase(productId, "GPA." + UUID.randomUUID(),
                UUID.randomUUID().toString(), System.currentTimeMillis());
        owned.add(purchase);
        return purchase;
    }

    private void consumeIfAccepted(Purchase purchase, boolean accepted) {
        if (accepted && sAutoConsume) {
            mOwnedInApp.remove(purchase);
            mListener.b(purchase.g().get(0), true);
        }
    }

    private static List<SkuDetails> details(String[] ids) {
        List<SkuDetails> list = new ArrayList<>();
        for (String id : ids) {
            if (sCatalog.containsKey(id)) {
                list.add(new SkuDetails(id, sCatalog.get(id)));
            }
        }
        return list;
    }
}

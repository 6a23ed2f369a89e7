// Stand-in for the billing helper's listener (short names as the code calls them): billing is not
// rebuilt here.
package c.c.a.a;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface b_2 {
    void i(boolean isInitSuccess);
    void c(a_2.d_2 errorCode, boolean isAsync);
    boolean h(String productId, Purchase purchase, boolean isAsync);
    void a();
    void d(a_2.d_2 checkType, int errorCode, boolean isAsync);
    void b(String productId, boolean isAsync);
    boolean f(Purchase purchase, boolean isAsync);
    void e(List<Purchase> purchases, boolean isAsync);
    void g(String productType, List<SkuDetails> productDetails, boolean isAsync);
}

// Stand-in: Glide's RequestOptions under obfuscated names (HEJhVXI placeholderOf, C7i7WQs fallback, Bu1QN error); it is that class.
package VR3L;

import com.bumptech.glide.request.RequestOptions;

public class Bjqso_2 extends RequestOptions {
    public static Bjqso_2 HEJhVXI(int resourceId) {
        return (Bjqso_2) new Bjqso_2().placeholder(resourceId);
    }

    public Bjqso_2 C7i7WQs(int resourceId) {
        return (Bjqso_2) fallback(resourceId);
    }

    public Bjqso_2 Bu1QN(int resourceId) {
        return (Bjqso_2) error(resourceId);
    }
}

package voice;

import com.lsx.siyu.R;

/**
 * String ids of the room manager's gift and hammer lookup errors.
 */
public final class StringIds {
    public static final int gift_not_found = R.string.gift_not_found;
    public static final int gift_price_not_found = R.string.gift_price_not_found;
    public static final int hammer_goods_not_found = R.string.hammer_goods_not_found;
    public static final int hammer_not_found = R.string.hammer_not_found;
}

package app.beans;

/**
 * {@link app.beans.SeatList.Seat.SeatGift}的{@link android.os.Parcelable}标签
 */
public final class SeatGiftParcelTag {
}

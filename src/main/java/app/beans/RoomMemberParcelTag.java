package app.beans;

/**
 * {@link app.beans.RoomDetail.RoomMember}的{@link android.os.Parcelable}标签
 */
public final class RoomMemberParcelTag {
}

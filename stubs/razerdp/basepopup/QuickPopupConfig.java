// Stand-in: BasePopup's QuickPopupConfig under its own name; it is razerdp.basepopup.B15Cgr_2.
package razerdp.basepopup;

public class QuickPopupConfig extends B15Cgr_2 {
}

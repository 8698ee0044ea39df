// Stand-in: another renamed copy of BaseRecyclerViewAdapterHelper's OnItemClickListener (as app.display.ItemClickListener names it); it is listener.OnItemClickListener.
package listener;

public interface ItemEventListener extends OnItemClickListener {
}

// Stand-in for a renamed copy of BaseRecyclerViewAdapterHelper's MultiItemEntity (a row that names its view type); it is that interface.
package entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface Coded extends MultiItemEntity {
}

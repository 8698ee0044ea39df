/*
 * Adds an integer position to the photo list bean, with a plain getter and setter.
 */
package app.usermodel;

import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.ListBean;

public class PhotoPosition extends ListBean.PhotoBean {
    public int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

/*
 * Notification whose payload is a single flag, bound to BaseNotify through the nested data class.
 * The flag reads false until set, and its setter drops the is prefix in the usual bean style.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorIMFateNotify extends BaseNotify<PelteLorIMFateNotify.PelteLorIMFateData>
{
    @Keep
    public static class PelteLorIMFateData
    {
        private boolean isUserDetailTaskCompleted;

        public boolean isUserDetailTaskCompleted() {
            return isUserDetailTaskCompleted;
        }

        public void setUserDetailTaskCompleted(boolean userDetailTaskCompleted) {
            isUserDetailTaskCompleted = userDetailTaskCompleted;
        }
    }

}

/*
 * Callback that receives an integer result code together with a StringPair payload.
 */
package app.peltelor.repository;

import app.event.StringPair;

public interface ResultListener {

    void onResult(int resultCode, StringPair data);
}

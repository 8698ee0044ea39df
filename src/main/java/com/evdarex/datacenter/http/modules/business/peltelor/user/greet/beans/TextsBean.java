/*
 * Wraps a list of TextBean entries, each with an id, a text and an integer state. Both toString
 * methods exist for readable logging; the outer one prints the list, which in turn prints each
 * entry.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TextsBean {
    /**
     * Null until setTexts is called; toString then prints "texts=null" rather than failing.
     */
    private List<TextBean> texts;

    public List<TextBean> getTexts() {
        return texts;
    }

    public void setTexts(List<TextBean> texts) {
        this.texts = texts;
    }

    @Override
    public String toString() {
        return "TextsBean{" +
                "texts=" + texts +
                '}';
    }


    @Keep
    public static class TextBean {
        /**
         * Known state values are 1 and 2, but setState accepts any int, so other values can be
         * stored.
         */
        public static final int STATE_CHECKING = 1;
        public static final int STATE_CHECK_SUCCESS = 2;
        private long id;
        private int state;

        public long getId() {
            return id;
        }

        public int getState() {
            return state;
        }

        public String getText() {
            return text;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Declared after its accessors but used by them; it stays null until setText, and toString
         * then prints it as 'null' in single quotes.
         */
        private String text;

        @Override
        public String toString() {
            return "TextBean{" +
                    "id=" + id +
                    ", text='" + text + '\'' +
                    ", state=" + state +
                    '}';
        }
    }
}

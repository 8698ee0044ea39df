/*
 * Plain holder for a title, a context text and an integer imgDate, which stays 0 until set.
 */
package app.usermodel;

public class UserBaseInfoBean {

    public String title;
    public String context;
    public int imgDate = 0;

    public String getContext() {
        return context;
    }

    public int getImgDate() {
        return imgDate;
    }

    public String getTitle() {
        return title;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setImgDate(int imgDate) {
        this.imgDate = imgDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Puts both strings in single quotes. An unset string prints as null, for example
        // title='null'.
        return "UserBaseInfoBean{" +
                "title='" + title + '\'' +
                ", context='" + context + '\'' +
                ", imgDate=" + imgDate +
                '}';
    }
}

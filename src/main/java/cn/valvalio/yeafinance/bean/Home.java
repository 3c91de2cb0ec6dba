/*
 * Groups home data into one object: banner and notice lists, an IndexData, a UserBlock and a User
 * record. Fields are read and written only through plain accessors, and nothing here checks for
 * null lists or a missing user.
 */
package cn.valvalio.yeafinance.bean;

import java.util.List;

public class Home {
    private List<Banner> banner;
    private IndexData indexData;
    private List<Notice> notice;
    /**
     * The snake_case names user_block and user_info carry into the getter and setter names.
     */
    private UserBlock user_block;
    private User user_info;

    public List<Banner> getBanner() {
        return banner;
    }

    public IndexData getIndexData() {
        return indexData;
    }

    public List<Notice> getNotice() {
        return notice;
    }

    public UserBlock getUser_block() {
        return user_block;
    }

    public User getUser_info() {
        return user_info;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public void setIndexData(IndexData indexData) {
        this.indexData = indexData;
    }

    public void setNotice(List<Notice> notice) {
        this.notice = notice;
    }

    public void setUser_block(UserBlock user_block) {
        this.user_block = user_block;
    }

    public void setUser_info(User user_info) {
        this.user_info = user_info;
    }
}

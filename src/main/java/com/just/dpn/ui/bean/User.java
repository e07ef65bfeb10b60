/*
 * Holds a user's profile fields as plain strings plus the integer is_main, and is Serializable so
 * whole objects can be serialized. It has no database annotations. LoginGuard reads is_main and
 * username from the user held by AppConfigManager to decide whether the profile is complete.
 */
package com.just.dpn.ui.bean;

import java.io.Serializable;

public class User implements Serializable{
    private String birthday;
    private String sex;
    private String username;
    private String user_number;
    /**
     * Defaults to 0; LoginGuard treats 0 together with an empty username as an unfinished profile.
     */
    private int is_main;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUser_number(String user_number) {
        this.user_number = user_number;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_number() {
        return user_number;
    }

    public int getIs_main() {
        return is_main;
    }

    @Override
    public String toString() {
        return "User{" +
                "birthday='" + birthday + '\'' +
                ", sex='" + sex + '\'' +
                ", username='" + username + '\'' +
                ", user_number='" + user_number + '\'' +
                ", is_main=" + is_main +
                '}';
    }
}

package com.common.library.ui.widget.taggroup;

/**
 * One tag of a TagListView: id, title shown, checked state and the data it stands for.
 */
public class Tag<T> {

    private int     id;
    private String  title;
    private T       data;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

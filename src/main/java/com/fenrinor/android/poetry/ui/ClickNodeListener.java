package com.fenrinor.android.poetry.ui;

/**
 * Declares no methods. CategoryListFragment only checks that its host implements it.
 */
public interface ClickNodeListener {

}

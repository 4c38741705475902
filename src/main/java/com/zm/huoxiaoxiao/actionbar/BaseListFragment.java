package com.zm.huoxiaoxiao.actionbar;

/**
 * Base of the product detail pages; they use nothing beyond BaseFragment.
 */
public abstract class BaseListFragment extends BaseFragment {
}

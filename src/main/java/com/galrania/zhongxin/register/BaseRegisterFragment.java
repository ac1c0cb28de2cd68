/*
 * Common base for the registration step fragments. refresh() does nothing here, so a step updates
 * its views on refresh only if it overrides this method.
 */
package com.galrania.zhongxin.register;

import com.galrania.zhongxin.listener.DataView;
import com.galrania.zhongxin.listener.Refreshable;
import com.galrania.zhongxin.tab.BaseFragment;

public abstract class BaseRegisterFragment extends BaseFragment<DataView>
        implements Refreshable {

    @Override
    public void refresh() {
    }
}

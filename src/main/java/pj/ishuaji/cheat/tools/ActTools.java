package pj.ishuaji.cheat.tools;

import pj.ishuaji.cheat.base.BaseActivity;
import pj.ishuaji.cheat.base.BottomTab;

/**
 * Description: 工具功能界面
 */
public final class ActTools extends BaseActivity
{
    @Override
    protected final BottomTab getTabType() {
        return null;
    }

    @Override
    protected final void initView() {
    }

    @Override
    protected final int getThemeId() {
        return 0;
    }
}

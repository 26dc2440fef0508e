/*
 * Shows the tools tab screen and turns taps on its three entries into launches of the toolkit,
 * app-move and settings screens, filling in the base activity's hooks for tab type, view setup and
 * theme.
 */
package pj.ishuaji.cheat.tools;

import android.content.Intent;
import android.view.View;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.base.BaseActivity;
import pj.ishuaji.cheat.base.BottomTab;
import pj.ishuaji.cheat.softmove.ActSoftMove;
import pj.ishuaji.cheat.tools.setting.ActSetting;
import pj.ishuaji.cheat.tools.toolkit.ActToolkit;

/**
 * Description: 工具功能界面
 */
public final class ActTools extends BaseActivity
{
    /**
     * Marks this screen as the tools tab of the bottom bar.
     */
    @Override
    protected final BottomTab getTabType() {
        return BottomTab.ActTools;
    }

    /**
     * Registers this activity as click listener for each entry, so all three taps arrive in
     * onClick.
     */
    @Override
    protected final void initView() {
        setContentView(R.layout.act_tools);
        findViewById(R.id.act_tools_toolkitItem).setOnClickListener(this);
        findViewById(R.id.act_tools_softMoveItem).setOnClickListener(this);
        findViewById(R.id.act_tools_settingItem).setOnClickListener(this);
    }

    @Override
    protected final int getThemeId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; then the view id picks the target, e.g. the setting item maps
        // to ActSetting.
        super.onClick(v);
        // 工具：重启与恢复出厂、软件搬家、设置
        Class target = v.getId() == R.id.act_tools_toolkitItem ? ActToolkit.class
                : v.getId() == R.id.act_tools_softMoveItem ? ActSoftMove.class
                : v.getId() == R.id.act_tools_settingItem ? ActSetting.class : null;
        // Ids outside the three entries leave target null and start nothing; launches skip the
        // transition animation.
        if (target != null)
            startActivity(new Intent(this, target).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }
}

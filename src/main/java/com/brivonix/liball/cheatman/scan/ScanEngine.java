package com.brivonix.liball.cheatman.scan;

import android.content.Context;
import android.os.Handler;

/**
 * 扫描器
 *
 *
 */
public abstract class ScanEngine {
  // 创建时的上下文
  protected Context context;
  // 运行状态信息的返回值
  protected Handler handler;

  /**
   * 初始化
   *
   * @param context 上下文
   * @param handler 状态信息
   */
  public ScanEngine(Context context, Handler handler) {
    this.context = context;
    this.handler = handler;
  }

  /**
   * 安装执行文件
   */
  public abstract void installBinary();

  /**
   * 尝试新增进程
   *
   * @param pid 进程ID
   */
  public abstract void attach(String pid);

  /**
   * 尝试去除相关进程
   *
   */
  public abstract void detach();

  /**
   * 查找数据
   *
   * @param keyword 搜索值
   */
  public abstract void searchValue(String keyword);

  /**
   * 重置选项，准备下一次的搜索
   *
   */
  public abstract void reset();

  /**
   * 设定搜索的数值
   *
   * @param value 设定搜索的数值
   */
  public abstract void setValue(String value);

  /**
   * 返回是否已经 attach 了
   *
   * @return 返回是否已经 attach 了
   */
  public abstract boolean isAttached();

}

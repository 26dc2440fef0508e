/*
 * Background thread that works on the direct entries of one folder: mode 1 counts them and sums
 * their lengths, mode 2 deletes them. Results reach the handler as 901, with the count in arg1 and
 * total bytes in obj, or as 903. cancel clears running, which ends the loop early and suppresses
 * the result message.
 */
package pj.ishuaji.cheat.tools.setting;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class CacheTask extends Thread {
  private Handler handler;
  private int mode;
  private File cacheDir;
  /**
   * Set true at construction; once it is false no message is sent.
   */
  private boolean running;

  public CacheTask(Handler handler, int mode, File cacheDir)
  {
      this.handler = handler;
      this.mode = mode;
      this.cacheDir = cacheDir;
      running = true;
  }

  public final void cancel()
  {
      running = false;
  }

  @Override
  public final void run()
  {
      if(mode == 1)
      {
          long totalSize = 0L;
          // listFiles is not recursive, so a subfolder adds only its own length. A missing folder
          // gives null and reports 0 files and 0 bytes.
          File files[] = cacheDir.listFiles();
          int i = 0;
          int fileCount = 0;
          if(files != null && files.length > 0)
          {
              // arg1 is the full entry count; the loop stops early only when running is false, and
              // then no message is sent.
              fileCount = files.length;
              int count = fileCount;
              for(i = 0; i < count && running; i++)
              {
                  File file = files[i];
                  totalSize += file.length();
              }

          }
          if(running)
          {
              Message message = new Message();
              message.what = 901;
              message.arg1 = fileCount;
              // Boxed so SettingHandler can unbox it; e.g. files of 100, 200 and 300 bytes give
              // arg1 3 and obj 600.
              message.obj = Long.valueOf(totalSize);
              handler.sendMessage(message);
          }
      } else
      if(mode == 2)
      {
          File files[] = cacheDir.listFiles();
          if(files != null && files.length > 0)
          {
              int k = 0;
              for(int count = files.length; k < count && running; k++)
              {
                  File file = files[k];
                  // A failed delete does not stop the rest; File.delete removes only files and
                  // empty folders, so non-empty subfolders remain.
                  try
                  {
                      file.delete();
                  }
                  catch(SecurityException e)
                  {
                      e.printStackTrace();
                  }
              }

          }
          if(running)
          {
              // 903 is sent even if some deletions failed.
              handler.sendEmptyMessage(903);
          }
      }
  }


}

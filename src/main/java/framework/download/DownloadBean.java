/*
 * Holds one download task's mutable state: its identity as the pair of id and type, the file and
 * icon URLs, the save path, byte counts, a timestamp, the state and an extra string. fromCursor
 * rebuilds a task from a row of the download_file table. It URL-decodes the text columns that
 * DownloadDbHelper URL-encodes and turns the integer state and type codes back into enum values.
 * equals and hashCode both reduce a task to id and type, which is how DownloadManager's lists find
 * and remove tasks. The fields are public and are changed in place by the manager and its
 * callbacks.
 */
package framework.download;

import android.database.Cursor;

import java.net.URLDecoder;

/**
 * 下载任务的实体类型
 * */
public final class DownloadBean {
	/**
	 * Together with type, forms the task's key, as in the table's composite primary key and in
	 * hashCode.
	 */
	public long id;
	public DownloadType type;
	/**
	 * When false, AsyncDownloadStore's removeAsync and updateAsync skip the database for this
	 * bean.
	 */
	public boolean persistable = true;//是否入库标志

	public boolean active = true;
	public String name;
	public String packageName;
	public String fileUrl;
	public String iconUrl;
	
	/**
	 * Milliseconds since the epoch; set at construction and saved as the time column.
	 */
	public long lastModified;
	public long currentSize;
	/**
	 * QueryAllCallback marks any task loaded with 0 here as Error.
	 */
	public long totalSize;
	 
	public String savePath;
	/**
	 * Saved as codes 1 to 4. DownloadDbHelper has no code for Waiting and writes it as 1, which
	 * reads back as Error.
	 */
	public DownloadState state;
	/**
	 * Saved URL-encoded; stays null after fromCursor when the column is NULL.
	 */
	public String extra;
	
	/**
	 * 构造函数
	 * */
	public DownloadBean() {
	}

	/**
	 * 构造函数(主要用于创建下载任务对象)
	 * @param id 任务ID
	 * @param downloadName 下载任务的名字
	 * @param downloadPackage 下载应用的包名字
	 * @param savepath 下载任务的保存路径
	 * @param downloadUrl 下载任务的url地址
	 * @param iconUrl 下载任务图标的url地址
	 * @param type 下载任务的类型
	 * */
	public DownloadBean(long id, String downloadName, String downloadPackage,
			String savepath, String downloadUrl, String iconUrl,DownloadType type) {
		// Delegates with an empty extra string, so insert writes an empty value instead of leaving
		// the column NULL.
		this(id, downloadName, downloadPackage, savepath, downloadUrl,
				iconUrl, type, "");
	}

	/**
	 * 构造函数(主要用于创建下载任务对象)
	 * @param id 任务ID
	 * @param downloadName 下载任务的名字
	 * @param downloadPackage 下载应用的包名字
	 * @param savepath 下载任务的保存路径
	 * @param downloadUrl 下载任务的url地址
	 * @param iconUrl 下载任务图标的url地址
	 * @param type 下载任务的类型
	 * @param extra 附加信息
	 * */
	private DownloadBean(long id, String downloadName, String downloadPackage,
			String savepath, String downloadUrl, String iconUrl,DownloadType type,String extra) {
		this.id = id;
		this.name = downloadName;
		this.packageName = downloadPackage;
		this.fileUrl = downloadUrl;
		this.iconUrl = iconUrl;
		this.type=type;

		this.savePath = savepath;
		this.lastModified=System.currentTimeMillis();
		this.currentSize=0;
		this.totalSize=0;
		// Error is one of the states DownloadManager.start accepts, so a freshly built task can be
		// started at once.
		this.state = DownloadState.Error; // 初始化为下载失败的状态

		this.extra=extra;
	}
	
	
	public static DownloadBean fromCursor(final Cursor cursor) {
		DownloadBean bean = new DownloadBean();
		
		bean.id = cursor.getLong(cursor.getColumnIndex("id"));
		// Text columns are URL-decoded with the platform default charset, which undoes the
		// encoding done in DownloadDbHelper.insert.
		bean.name=URLDecoder.decode(cursor.getString(cursor.getColumnIndex("name")));
		bean.packageName=URLDecoder.decode(cursor.getString(cursor.getColumnIndex("pkg")));
		bean.fileUrl = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("file_url")));
		bean.totalSize = cursor.getLong(cursor.getColumnIndex("size"));
		bean.lastModified = cursor.getLong(cursor.getColumnIndex("time"));
 		bean.currentSize = cursor.getLong(cursor.getColumnIndex("size_loaded"));
 		bean.savePath = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("save_path")));
 		// extra and icon_url can be NULL because insert skips them when the fields are null, so
 		// they are decoded only when present.
 		if (cursor.getString(cursor.getColumnIndex("extra")) != null) {
 			bean.extra=URLDecoder.decode(cursor.getString(cursor.getColumnIndex("extra")));
 		}
		if (cursor.getString(cursor.getColumnIndex("icon_url")) != null) {
			bean.iconUrl = URLDecoder.decode(cursor.getString(cursor
					.getColumnIndex("icon_url")));
		}
		
		// Codes 1 to 5 map to states and any other value falls back to Error; for example, a row
		// with state 3 comes back as Complete.
		int flag = 1;
		flag = cursor.getInt(cursor.getColumnIndex("state"));
		switch (flag) {
		case 1:// error
			bean.state = DownloadState.Error;
			break;
		case 2:// downloading
			bean.state = DownloadState.Downloading;
			break;
		case 3:// completed
			bean.state = DownloadState.Complete;
			break;
		case 4:// pause
			bean.state = DownloadState.Pause;
			break;
		case 5:// waiting
			bean.state = DownloadState.Waiting;
			break;
		default:
			bean.state = DownloadState.Error;
			break;
		}
		
		// Codes 1 to 8 follow DownloadDbHelper's type codes; any other value leaves type null.
		flag = cursor.getInt(cursor.getColumnIndex("type"));
		if (flag == 1) {//audition
			bean.type = DownloadType.Audition;
		} else if (flag == 2) {//ringtone
			bean.type = DownloadType.Ringtone;
		} else if (flag == 3) {//font
			bean.type = DownloadType.Font;
		} else if (flag == 4) {//boot animation
			bean.type = DownloadType.Bootanim;
		} else if (flag == 5) {//软件
			bean.type = DownloadType.Soft;
		} else if (flag == 6) {//游戏
			bean.type = DownloadType.Game;
		} else if (flag == 7) {//rom包
			bean.type = DownloadType.Rom;
		} else if (flag == 8) {//网站
			bean.type = DownloadType.Web;
		}
		return bean;
	}
	
	@Override
	public boolean equals(Object o) {
		// Two beans are equal whenever their hash codes match, so List.remove and contains in
		// DownloadManager match by id and type even across distinct objects; o must not be null.
		return this.hashCode() == o.hashCode();
	}

	@Override
	public int hashCode() {
		// Casts id to int, multiplies by 10000 and adds the enum ordinal; for example, id 3 with
		// type Font (ordinal 2) gives 30002. type must be set, or ordinal() throws.
		return ((int) this.id * 10000) + this.type.ordinal();
	}

	@Override
	public String toString() {
		StringBuilder builder=new StringBuilder();
		builder.append("DownloadBean [_id=");
		builder.append(id);
		builder.append(", _name=");
		builder.append(name);
		builder.append(", _pkg=");
		builder.append(packageName);
		builder.append(", _downurl=");
		builder.append(fileUrl);
		builder.append(", _imgUrl=");
		builder.append(iconUrl);
		builder.append(", _lastModify=");
		builder.append(lastModified);
		builder.append(", _currentSize=");
		builder.append(currentSize);
		builder.append(", _totalSize=");
		builder.append(totalSize);
		builder.append(", _filePath=");
		builder.append(savePath);
		builder.append(", _state=");
		builder.append(state);
		builder.append(", _type=");
		builder.append(type);
		builder.append(", _extra=");
		builder.append(extra);
		builder.append("]");
		return builder.toString();
	}

}

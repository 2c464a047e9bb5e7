/*
 * Downloads an update package in the background and reports its progress in one notification.
 * onStartCommand builds an ongoing notification and starts MyDownloadThread with the "url" extra.
 * That thread streams the file into the app's files directory, and a second thread samples the
 * byte counters once a second and posts messages to MyHandler. MyHandler reads the static manager,
 * builder, myDownloadThread and url fields, so these must be set before any message arrives.
 * Message 1 updates the progress, 2 shows an error text from msg.obj, and 3 shows completion with
 * a tap that opens the installer.
 */
package com.garnotix.car.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.garnotix.car.R;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	private static NotificationManager manager;
	private static NotificationCompat.Builder builder;
	private static MyDownloadThread myDownloadThread;
	private static String url;
	private MyHandler handler;
	/**
	 * Cleared only when the download throws. The progress thread then leaves its loop without
	 * posting completion or launching the installer.
	 */
	private volatile boolean isDownloading = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// With START_STICKY the system may restart the service with a null intent, and in that
		// case no download is started.
		if (intent != null) {
			// The handler is created on the thread running onStartCommand, so handleMessage runs
			// on that thread's looper, not on the download threads.
			handler = new MyHandler(getApplicationContext());
			manager = (NotificationManager) getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			builder = new NotificationCompat.Builder(getApplicationContext());
			builder.setContentTitle("萌车改改更新"); //设置标题
			builder.setContentText("更新中"); //设置内容
			builder.setSmallIcon(R.drawable.push);
			// Ongoing keeps the notification from being swiped away during the download. Messages
			// 2 and 3 build a fresh builder without this flag.
			builder.setOngoing(true);
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 1, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
			myDownloadThread = new MyDownloadThread(intent.getStringExtra("url"));
			myDownloadThread.start();
		}
		return START_STICKY;
	}


	/**
	 * Points a VIEW intent at the downloaded file by its absolute path with the package-archive
	 * MIME type. NEW_TASK is needed because a Service context starts it.
	 */
	private static Intent getInstallNewPackageIntent(String nextUrl) {
		Intent installNewPackageIntent = new Intent(Intent.ACTION_VIEW);
		installNewPackageIntent.setDataAndType(Uri.parse("file://" + nextUrl),
				"application/vnd.android.package-archive");
		installNewPackageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 必须
		return installNewPackageIntent;
	}

	static class MyHandler extends Handler {

		Context context;

		public MyHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The progress bar uses total as its maximum and now as the current value. The
				// text shows the percent the sampler put in arg1.
				builder.setProgress(myDownloadThread.total, myDownloadThread.now,
						false);
				builder.setContentText("更新中: " + msg.arg1 + " %");
				manager.notify(1, builder.build());
			}

			if (msg.what == 2) {
				// A new builder drops the progress bar and the ongoing flag. The same id 1 then
				// replaces the progress notification with the error text.
				builder = new NotificationCompat.Builder(context);
				builder.setContentTitle("萌车改改更新");
				builder.setContentText(msg.obj.toString());
				builder.setSmallIcon(R.drawable.push);
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 1, new Intent(),
						PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(pendingIntent);
				manager.notify(1, builder.build());
			}

			if (msg.what == 3) {
				builder = new NotificationCompat.Builder(context);
				builder.setContentTitle("萌车改改更新");//设置标题
				builder.setContentText("更新完成"); //设置内容
				builder.setSmallIcon(R.drawable.push);
				builder.setOngoing(false);
				// The tap target is the installer intent for the file path stored in url.
				// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent matching it.
				PendingIntent pendingIntent = PendingIntent.getActivity(context,
						1, getInstallNewPackageIntent(url),
						PendingIntent.FLAG_CANCEL_CURRENT); //设置点击通知栏跳转的activity
				builder.setContentIntent(pendingIntent);
				builder.setAutoCancel(true); //设置点击消失
				manager.notify(1, builder.build());
			}
			super.handleMessage(msg);
		}

	}

	class MyDownloadThread extends Thread {

		String downloadUrl;
		/**
		 * Stays -1 until the response is read. getContentLength also returns -1 when the server
		 * sends no length.
		 */
		volatile int total = -1;
		volatile int now;


		public MyDownloadThread(String url) {
			downloadUrl = url;
		}

		@Override
		public void run() {

			try {

				File dir = getFilesDir();//应用私有目录，其他应用无法替换安装包
				File mcgg = new File(dir, "mcgg.apk");//获取要下载的文件
				// Mode "rwd" writes file content to storage on every write call.
				RandomAccessFile randomAccessFile = new RandomAccessFile(mcgg,
						"rwd");
				mcgg.setReadable(true, false);//安装程序只需读取
				// The path is stored before the request, so both message 3 and the direct install
				// launch can find the file.
				url = mcgg.getAbsolutePath();

				URL _url = new URL(downloadUrl);//初始化地址对象
				HttpURLConnection connection = (HttpURLConnection) _url
						.openConnection();
				connection.setRequestMethod("GET");  //设置请求方式
				connection.setReadTimeout(5000);
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

					total = connection.getContentLength(); //获得服务器上文件的大小

					new Thread() { //开启线程 每隔一秒 刷新一下UI
						@Override
						public void run() {
							try {
								while (isDownloading) {
									// The sampler stops once the written byte count equals total.
									// When the length was unknown, total is set to now after the
									// read loop so this test can still end.
									if (total == now) {
										break;
									}
									Thread.sleep(1000);
									Message message = Message.obtain();
									// Example: now 2048 of total 8192 gives 0.25, so arg1 is 25.
									message.arg1 = (int) ((((float) now / total)) * 100);
									message.what = 1;
									handler.sendMessage(message);
								}
								if (isDownloading) {
									handler.sendEmptyMessage(3); //发送 3 为下载完成
									// The installer is opened directly, besides being the tap
									// target of the completion notification.
									startActivity(getInstallNewPackageIntent(url));//启动安装页面
									stopSelf();
								}

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					}.start();

					// Preallocates the file to the expected size. Unknown length gives -1, which
					// is clamped to 0.
					randomAccessFile.setLength(Math.max(total, 0)); //长度未知时为 -1
					InputStream inputStream = connection.getInputStream();
					byte[] b = new byte[1024 * 4];
					int len = 0;
					while (true) {
						len = inputStream.read(b);
						if (-1 == len) {
							break;
						}
						randomAccessFile.write(b, 0, len);
						now += len; //记录现在的移动位置
					}
					// Unknown length: the final byte count becomes total, which lets the sampler's
					// total == now check end.
					if (total < 0)
						total = now;
					randomAccessFile.close();
				} else {

					sendErrMsg("服务器异常 更新失败");
				}

			} catch (Exception e) {

				sendErrMsg("网络异常");
				isDownloading = false;
				e.printStackTrace();
			}

		}

		/**
		 * Posts the error text as message 2 and then stops the service.
		 */
		private void sendErrMsg(String msg) {
			Message message = Message.obtain();
			message.what = 2;
			message.obj = msg;
			handler.sendMessage(message);
			stopSelf();
		}
	}
}

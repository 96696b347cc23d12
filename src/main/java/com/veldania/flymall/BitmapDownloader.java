/*
 * Downloads an image with an HTTP GET and decodes it into a Bitmap, retrying on transport
 * failures.
 */
package com.veldania.flymall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public final class BitmapDownloader {

	public static Bitmap fetchBitmap(String url) throws ErrorHandler {
		Bitmap bitmap = null;
		InputStream in = null;
		GetMethod httpGet = null;
		// 尝试3次
		int time = 0;
		do {
			try {
				// 创建HttpClient
				HttpClient httpClient = new HttpClient();
				// 设置请求的cookie策略
				httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
				// 设置 请求重试
				httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
				// 设置 连接超时时间
				httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(20000);
				// 设置 读数据超时时间
				httpClient.getHttpConnectionManager().getParams().setSoTimeout(20000);
				// 设置字符集
				httpClient.getParams().setContentCharset("UTF-8");

				// 创建GetMethod实例
				httpGet = new GetMethod(url);
				// 设置 get请求超时为 20 秒
				httpGet.getParams().setSoTimeout(20000);
				// 设置请求头
				httpGet.setRequestHeader("Host", "www.oschina.net");
				httpGet.setRequestHeader("Connection", "Keep-Alive");

				// 执行Get方法
				int statusCode = httpClient.executeMethod(httpGet);
				// 判断返回码
				if (statusCode != HttpStatus.SC_OK) {
					// A status other than 200 becomes an ErrorHandler status error instead of
					// being decoded.
					throw ErrorHandler.statusError(statusCode);
				} else {
					// 读取内容
					in = httpGet.getResponseBodyAsStream();
					// decodeStream returns null when the body is not a decodable image, so the
					// method can return null without an exception.
					bitmap = BitmapFactory.decodeStream(in);
				}
				// A successful attempt leaves the loop at once, and the finally block still
				// releases the connection.
				break;
			} catch (HttpException e) {
				time++;
				if (time < 3) {
					try {
						// An interrupt during the pause is swallowed and the retry goes ahead.
						Thread.sleep(1000);
					} catch (InterruptedException ex) {}
					continue;
				}
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				throw ErrorHandler.httpError(e);
			} catch (IOException e) {
				time++;
				if (time < 3) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				throw ErrorHandler.networkError(e);
			} finally {
				// 释放连接
				httpGet.releaseConnection();
				// The finally block runs on every attempt, retries included, so a response stream
				// is closed before the next try.
				if (in != null) {
					try {
						in.close();
					} catch(Exception ignore) {}
				}
			}
		} while (time < 3);
		return bitmap;
	}
}

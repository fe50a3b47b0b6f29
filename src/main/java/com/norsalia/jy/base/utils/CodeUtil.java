/*
 * Draws a 200 by 80 captcha bitmap: four characters picked at random from CHARS, each in its own
 * random dark color, boldness and slant. They step left to right with random offsets, and two
 * random lines cross the image. The singleton keeps the Random, the running x position and the
 * last generated text in code, and every getBitmap call replaces that text.
 */
package com.norsalia.jy.base.utils;

import java.util.Random;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 图片验证码工具类：每次 {@link #getBitmap()} 生成一个新的随机验证码图片
 */
public class CodeUtil {

	private static final char[] CHARS = { '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
			'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C',
			'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y',
			'Z' };

	private static CodeUtil codeUtil;

	/**
	 * 验证码位数
	 */
	private static final int CODE_LENGTH = 4;
	/**
	 * 干扰线条数
	 */
	private static final int LINE_NUMBER = 2;
	/**
	 * 字号
	 */
	private static final int FONT_SIZE = 60;

	/**
	 * 图片宽高(像素)
	 */
	private static final int WIDTH = 200;
	private static final int HEIGHT = 80;

	private static final int BASE_PADDING_LEFT = 20;
	private static final int RANGE_PADDING_LEFT = 15;
	private static final int BASE_PADDING_TOP = 55;
	private static final int RANGE_PADDING_TOP = 15;

	private int paddingLeft;
	private int paddingTop;

	/**
	 * 当前图片上的验证码
	 */
	private String code;

	private Random random = new Random();

	private CodeUtil() {
	}

	public static synchronized CodeUtil getInstance() {
		if (codeUtil == null) {
			codeUtil = new CodeUtil();
		}
		return codeUtil;
	}

	/**
	 * 生成新的验证码图片
	 * 
	 * @return
	 */
	public Bitmap getBitmap() {
		// The x position adds up across characters, so it must go back to 0 before each new image.
		paddingLeft = 0;
		Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Config.ARGB_8888);
		Canvas c = new Canvas(bp);

		code = createCode();

		c.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		for (int i = 0; i < code.length(); i++) {
			randomTextStyle(paint);
			randomPadding();
			c.drawText(String.valueOf(code.charAt(i)), paddingLeft, paddingTop, paint);
		}

		for (int i = 0; i < LINE_NUMBER; i++) {
			drawLine(c, paint);
		}

		c.save();
		c.restore();
		return bp;
	}

	private String createCode() {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			buffer.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return buffer.toString();
	}

	private void drawLine(Canvas canvas, Paint paint) {
		int color = randomColor();
		int startX = random.nextInt(WIDTH);
		int startY = random.nextInt(HEIGHT);
		int stopX = random.nextInt(WIDTH);
		int stopY = random.nextInt(HEIGHT);
		paint.setStrokeWidth(1);
		paint.setColor(color);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	private int randomColor() {
		// Each channel is 0 to 255 halved, so 0 to 127, which keeps text and lines dark on the
		// white background.
		int red = random.nextInt(256) / 2;
		int green = random.nextInt(256) / 2;
		int blue = random.nextInt(256) / 2;
		return Color.rgb(red, green, blue);
	}

	private void randomTextStyle(Paint paint) {
		paint.setColor(randomColor());
		paint.setFakeBoldText(random.nextBoolean());
		// nextInt(11)/10 gives 0.0 to 1.0 in steps of 0.1, and the random sign makes the slant
		// range -1.0 to 1.0.
		float skewX = random.nextInt(11) / 10f;
		skewX = random.nextBoolean() ? skewX : -skewX;
		paint.setTextSkewX(skewX);
	}

	private void randomPadding() {
		// Each character moves right 20 to 34 pixels from the last, so the fourth starts between
		// 80 and 136; the baseline is 55 to 69, inside the 80-pixel height.
		paddingLeft += BASE_PADDING_LEFT + random.nextInt(RANGE_PADDING_LEFT);
		paddingTop = BASE_PADDING_TOP + random.nextInt(RANGE_PADDING_TOP);
	}
}

/*
 * Gathers shared constants: one string key plus integer menu ids, intent and request codes,
 * notification ids, flags and message codes, one of which GetUrlImage sends through a Handler.
 * Many are offsets from Menu.FIRST, which is 1, and the rest are decimal or hex literals grouped
 * by feature. The groups reuse the same small numbers, so equal values across groups are common.
 * Nothing here runs; other code compares incoming ids with these fields.
 */
package com.lorneto.wuye;

import android.view.Menu;

public class Constant {
	public final static String STU_INFO_INTENT = "stu";
	/**
	 * Menu.FIRST is 1, so YES_ID, NO_ID and LATER_ID are 6, 7 and 8, and YES_ID equals
	 * CHECK_STUDENT_INTENT (0x6).
	 */
	public final static int YES_ID = Menu.FIRST + 5;
	public final static int NO_ID = Menu.FIRST + 6;
	public final static int LATER_ID = Menu.FIRST + 7;
	public final static int VIEW_PERCENT_ID = Menu.FIRST + 4;
	/**
	 * Menu.FIRST + 8 is 9, the same value as CHOOSE_INTENT, so a comparison against one also
	 * matches the other.
	 */
	public final static int ASK_FOR_LEAVE_ID = Menu.FIRST + 8;
	public final static int PLAY_GAME_ID = Menu.FIRST + 1;
	public final static int CHECK_STUDENT_ID = Menu.FIRST + 0;
	/**
	 * Menu.FIRST + 15 is 16, the same value as HAVE_GOT_DEAN_IMAGE.
	 */
	public final static int READ_HISTORY_ID = Menu.FIRST + 15;
	/**
	 * A plain 18 rather than a Menu.FIRST offset, equal to CHECK_SNUMBER_SPASSWORD_ERROR_INTENT.
	 */
	public final static int MORE_FUNCTION_ID = 18;
	//进入历史科目成绩
	public final static int VIEW_COUNT_INFORMATION_INTENT = Menu.FIRST + 10;
	//进入选择科目进行视线优化中转界面
	public final static int CHOOSE_INTENT = Menu.FIRST + 8;
	//进入视线优化第一界面
	public final static int CONVERT_INTENT = Menu.FIRST +9;
	public static final int CHECK_STUDENT_INTENT = 0x6;
	public static final int HAVE_INITED_XLS = 0x7;
	public static final int HAVE_INITED_XLS_NOT = 0x8;
	public static final int CHOOSE_LOCAL_FILE = 0x5;
	/**
	 * 0xc8 is 200, far above the other Excel codes, which run from 0x2 to 0x4.
	 */
	public static final int EXCEL_SET_SHEETS = 0xc8;
	public final static int EXCEL_SET_PROGRESS_MAX = 0x3;
	public final static int EXCEL_SET_PROGRESS = 0x4;
	public final static int EXCEL_READ_COMPELETED = 0x2;
	public static final int CHECK_SNUMBER_SPASSWORD_ERROR_INTENT = 18;
	public static final int INPUT_CITY_ERROR = 19;
    
	public static final int  CONVERT_OFFICE_ID =  17;
	public static final int SWUST_NEWS_GETFIRST_ITEMS_COMPELETED_HANDER = 0;
	public static final int LAB_GRADU_BTN_SECOND_HANDER = 0x0;
	/**
	 * 0x100 is 256, and CHOOSE_FILE_ITEM_LISTENER's 0x600 is 1536.
	 */
	public final static int SCAN_XLS_LISTENER = 0x100;


	/**
	 * The only negative value here, so it cannot equal any of the zero-or-positive codes.
	 */
	public static final int UNZIPING_COMPELETED_HANDLER = -1;
	public final static int WEATHER_NOTIFICATION_ID = 0;
	public final static int NEWS_NOTIFICATION_ID = 1;
//////////////////////////////////////////////////FileBrowser更新////////////////////////////////////////////////////
	public static final int FILE_BROWSER_SEARCH_EDITTEXT_ID = Menu.FIRST;
    public static final int FILE_BROWSER_SEACHED_NUMBER_HANDLER = Menu.FIRST + 2;
    /**
     * The image and video icon codes are 1 and 2, and the search-count code above is 3.
     */
    public static final int FILE_BROWSER_SHOW_IMAGE_ICON_HANDLER = Menu.FIRST + 0;
    public static final int FILE_BROWSER_SHOW_VIDEO_ICON_HANDLER = Menu.FIRST + 1;
	/**
	 * Menu.FIRST - 1 is 0, so the search button id and the search-completed code are both 0.
	 */
	public static final int FILE_BROWSER_SEARCH_BTN_ID = Menu.FIRST - 1;
	public static final int FILE_BROWSER_SEARCH_COMPELETED_HANDLER = Menu.FIRST - 1;
	public static final int SCAN_SDCARD_XLS_NUMBER_HANDER = 13;
	public static final int SCAN_SDCARD_FILE_COMPELETED = 12;
////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final int IS_READING_XLS = 1;
	public static final int NOT_READING_XLS = 0;
	public static final int SAVE_TO_XLS = 3;
	public static final int READ_FROM_XLS = 4;

	public static final int CHOOSE_FILE_ITEM_LISTENER = 0x600;
	
	/////////////////////////////////////////////////////////////////////懂事会部分消息////////////////////////////////////////////////////////////////
	public static final int SWUST_DEAN_ADD_USER_ALL_INFO_HANDER = Menu.FIRST +0;
	public static final int SWUST_DEAN_PROGRESSDILOG_TIP_GETING_USER_ALL_INFO_HANDER = 0;
	public static final int SWUST_DEAN_HAVE_GOT_USER_IMAGE_HANDER = 2;
	public static final int SWUST_DEAN_SHOW_COURSE_MARK_HANDER = 3;
	public static final int SWUST_DEAN_GETTING_USER_IMAGE_HANDER = 4;
	public static final int SWUST_DEAN_CHECK_NAME_MATCH_PASSWORD_HANDER = 5;
	public static final int SWUST_DEAN_LOGIN_SUCCESS_HANDER = 6;
	public static final int SWUST_DEAN_CONNECTION_ERROR_HANDER = 7;
	public static final int SWUST_DEAN_HAVE_GOT_EXAMINFO_HANDER = 8;
	public static final int SWUST_DEAN_OFFLINE_COURSE_MARK_HANDER = 9;
	public static final int SWUST_DEAN_COURSE_TABLE_HANDER = 10;
	public static final int SWUST_DEAN_OFFLINE_COURSE_TABLE_HANDER = 11;
	public static final int SWUST_DEAN_OFFLINE_FINAL_EXAM_HANDER = 12;
	
	
	
	/////////////////////////////////////////////////////////////////////信院峥嵘部分消息//////////////////////////////////////////////
	public static final int LAB_HAVE_GOT_ALL_GRADU_TABLE_INFO_HANDER = Menu.FIRST +0;
	public static final int LAB_LOGIN_SUCCESS_HANDER = 2;
	public static final int LAB_LOGIN_FAILED_HANDER = 3;
	public static final int LAB_HAVE_MORE_ZHUANYE_HANDER = 4;
	public static final int LAB_ONLY_ONE_ZHUANYE_HANDER = 5;
	public static final int LAB_PARSE_FIRST_PAGE_HANDER = 6;
	public static final int LAB_GRADU_CLICKED = 7;
	public static final int LAB_MAINPAGE_BTN_FIRST_ID = 512;
	public static final int LAB_MAINPAGE_GRADU_BTN_SECOND_ID = 768;
	
	////////////////////////////////////////////////////////////////////////////位置获取完成/////////////////////////////////
	
	public static final int HAVE_GOT_LOCATION = 1000;
	public static final int GOT_UPLOAD_FILE = 1033;
	public static final int TRANSLATE_GOT_JSON = 1044;
	/**
	 * Derived from HAVE_GOT_LOCATION, so these are 1001 and 1002 and shift with it if it changes.
	 */
	public static final int SERVICE_MSG_HANDLER = HAVE_GOT_LOCATION+1;
	public static final int SHOW_DAILYSENTENCE = HAVE_GOT_LOCATION+2;

	/**
	 * 14 to 17 follow the 12 and 13 of the SD-card scan codes; 17 also equals CONVERT_OFFICE_ID.
	 */
	public static final int GOT_IMAGE_FROM_INTERNET_COMPELETE = 14;
	public static final int SHOW_ALL_WEATHER_INFO = 15;
	public static final int HAVE_GOT_DEAN_IMAGE = 16;
	public static final int SHOW_USER_IMAGE_INTENT = 17;
	
}

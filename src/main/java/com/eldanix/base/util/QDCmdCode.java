/*
 * Holds protocol command codes as short constants, plus some notification type strings, and maps a
 * code back to its constant name for display. The static block reads every public field by
 * reflection and stores each short value in a SparseArray keyed by that value. Fields that cannot
 * be read as a short, such as the String constants, throw and are skipped. getCmdName looks a code
 * up in that map and falls back to a hex label.
 */
package com.eldanix.base.util;

import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * 命令码类
 */
public class QDCmdCode {

	/**
	 * Must stay declared above the static block. If the block ran first, put would hit null, the
	 * exception would be swallowed, and the map would end up empty.
	 */
	private static SparseArray<String> cmdMap = new SparseArray<String>();

	static {
		// getFields returns only public fields, so the private map itself is not read. The short
		// constants are compile-time constants and are already set when this block runs, even
		// those declared below it.
		Field[] fields = QDCmdCode.class.getFields();
		for (Field field : fields) {
			try {
				// Passing null works because the fields are static. A String field throws
				// IllegalArgumentException here, which the empty catch ignores.
				short cmd = field.getShort(null);
				String name = field.getName();
				// Where several names share a value, such as 0x0339, the map keeps the name put
				// last. That depends on the order getFields returns, which Java does not fix.
				cmdMap.put(cmd, name);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A code with no entry gets null from the map and falls back to hex. The short is widened with
	 * its sign, so 0x0999 gives "UNKNOWN 0x999" with no leading zero, and a negative code would
	 * print eight hex digits.
	 */
	public static String getCmdName(short cmd) {
		String name = cmdMap.get(cmd);
		if (TextUtils.isEmpty(name)) {
			name = "UNKNOWN 0x" + Integer.toHexString(cmd).toUpperCase(Locale.getDefault());
		}
		return name;
	}

	public static final short COMMAND_SSB = 0x0300;//768

	// client > server
	public static final short CMD_CST = 0x0301;
	/**
	 * 0x0301 to 0x0304 follow on directly from COMMAND_SSB at 0x0300.
	 */
	public static final short CMD_ULS = 0x0302;
	public static final short CMD_CLG = 0x0303;
	public static final short CMD_CGUS = 0x0304;

	// server > client
	// client > server
	public static final short COMMAND_GAO = 0x00C8;
	/**
	 * 0x00C8 to 0x00D1 form one contiguous range of ten codes.
	 */
	public static final short COMMAND_GOM = 0x00C9;
	public static final short COMMAND_GOI = 0x00CA;
	public static final short COMMAND_GOUI = 0x00CB;
	public static final short CMD_GMU = 0x00CC;
	public static final short COMMAND_GUI = 0x00CD;
	public static final short COMMAND_SUI = 0x00CE;
	public static final short CMD_GUP = 0x00CF;
	public static final short CMD_SUP = 0x00D0;
	public static final short COMMAND_PWD = 0x00D1;

	// client > server
	public static final short CMD_PST = 0x00E0; // presence
	/**
	 * 0x00E0 to 0x00E3 follow after a gap from 0x00D1 above.
	 */
	public static final short CMD_GUC = 0x00E1;
	public static final short CMD_CON = 0x00E2;
	public static final short CMD_DUC = 0x00E3;

	// server > client
	public static final short CMD_SEL = 0x0100;
	/**
	 * 0x0100 to 0x0103 form their own range; the map does not group codes, so these ranges only
	 * show in the listing.
	 */
	public static final short CMD_GMR = 0x0101;
	public static final short CMD_OGA = 0x0102;
	public static final short CMD_OGUA = 0x0103;

	// client > server
	// 新好友相关协议
	public static final short COMMAND_GUL = 0x01F4;     // 获取好友列表
	/**
	 * These codes run from 0x01F4 to 0x01FA and continue at 0x01FB to 0x01FE further below.
	 */
	public static final short COMMAND_AUR = 0x01F5;     // 请求添加好友
	public static final short COMMAND_RMU = 0x01F6;     // 删除好友（操作未关闭自己的好友关系链）
	public static final short COMMAND_CGR = 0x01F7;     // 管理好友备注
	public static final short COMMAND_RNG = 0x01F8;     // 获取推荐好友列表
	public static final short COMMAND_DLG = 0x01F9;     // 删除分组
	public static final short COMMAND_MVU = 0x01FA;     // 移动用户到其他分组
	// server > client
	public static final short COMMAND_OLF = 0x0258;

	// 组系协议
	public static final short COMMAND_GOLF = 0x01D0; // 1.加入不需要验证的群
	/**
	 * COMMAND_GBW at 0x0118 and COMMAND_DC at 0x0257 lie outside the 0x01D0 range of this group,
	 * yet each value occurs only once in the map.
	 */
	public static final short COMMAND_DGM = 0x01D1;  // 2.用户申请退出群
	public static final short COMMAND_GBW = 0x0118;  // 3.我发送的组消息
	public static final short COMMAND_DC = 0x0257;

	// server > client
	public static final short COMMAND_MSG = 0x0259;   // 接收应用层信息
	/**
	 * Codes 0x0257 to 0x0260 run without gaps across this and the neighbouring groups.
	 */
	public static final short COMMAND_RCM = 0x025A;   // 应用层信息已接受确认
	public static final short COMMAND_SMR = 0x025B;   // 已发送信息回执
	public static final short COMMAND_ACK = 0x025C;   // 获取未读信息

	public static final short CMD_SMM = 0x025D;      //多端登录督导发送消息协议
	public static final short CMD_MRV = 0x025E;      //多端登录督导发送消息协议

	// 代签有关的
	public static final short COMMAND_SREQ = 0x025F;		// 发送签到申请
	public static final short COMMAND_SRET = 0x0260;		// 发送签到决定

	//draw有关的
	public static final short COMMAND_AV_MEETING = 0x0261;
	/**
	 * 0x0265 and 0x0266 are not assigned here, so getCmdName shows them as UNKNOWN 0x265 and
	 * UNKNOWN 0x266.
	 */
	public static final short COMMAND_COLLECT = 0x0262; // 我收藏的消息
	public static final short COMMAND_GET_COLLECT = 0x0263;
	public static final short COMMAND_DELETE_COLLECT = 0x0264;
	public static final short COMMAND_BAR = 0x0267;
	public static final short COMMAND_GBS = 0x0268;	//我发的讨论组消息

	/**
	 * COMMAND_GET_MESSAGE_CODE is 0x0020, decimal 32.
	 */
	public static final short COMMAND_GET_MESSAGE_CODE = 0x0020;   // 获得消息协议

	// 添加和删除好友那些有关命令
	public static final short COMMAND_INVITE_FRIEND = 0x01FB;              //邀请好友0x01FB
	/**
	 * 0x01FB to 0x01FE continue the friend range that ends at 0x01FA above.
	 */
	public static final short COMMAND_ALLOW_OR_REFUSE_INVITE = 0x01FC;     //同意或者拒绝邀请0x01FC
	public static final short CMD_DEFRIEND = 0x01FD;                       //解除好友关系0x01FD
	public static final short COMMAND_DELETE_FRIEND = 0x01FE;              //删除好友0x01FE
	public static final short COMMAND_INVITE_FRIEND_NOTICE = 0x0333;       //邀请好友消息通知

	public static final short COMMAND_GET_APP = 0x0108;

	public static final short COMMAND_FUN = 0x0280;

	// Notify
	public static final short COMMAND_NTE_MSG = 0x0320;

	public static final short COMMAND_NTE_OPM = 0x0321;

	public static final short COMMAND_NTE_NUSS = 0x0322;
	public static final short COMMAND_NTE_GROUP = 0x0323;
	public static final short COMMAND_NTE_GMSG = 0x0324;
	public static final short COMMAND_NTE_WRT = 0x0325;
	public static final short COMMAND_NTE_USERINFO = 0x0326;
	public static final short COMMAND_NTE_PLATFORM_USERINFO = 0x0327;
	public static final short COMMAND_NTE_PLATFORM_USERPWD = 0x0328;

	public static final short COMMAND_NTE_OUT = 0x032a;
	public static final short COMMAND_NTE_POPM = 0x032b;
	public static final short COMMAND_NTE_PGOPM = 0x032c;
	public static final short COMMAND_NTE_SCF = 0x032d;
	public static final short COMMAND_NTE_SSCF = 0x032e;
	public static final short COMMAND_NTE_GAO = 0x032f;
	public static final short COMMAND_NTE_GOUI = 0x0330;
	public static final short COMMAND_NTE_GNUSS = 0x0331;
	public static final short COMMAND_NTE_FUN = 0x0334;

	public static final short COMMAND_NTE_AV_BEGIN = 0x0335;
	public static final short COMMAND_NTE_AV_SREQ = 0x0336;//signreq 
	public static final short COMMAND_NTE_AV_SRET = 0x0337;//signret
	public static final short COMMAND_NTE_AV_PLATFORM_RET = 0x0338;//platform ret

	/**
	 * These three share 0x0339, so the map holds a single name for that code, and getCmdName
	 * returns it whichever constant was sent.
	 */
	public static final short COMMAND_NTE_AV_MEETING = 0x0339;
	public static final short COMMAND_NTE_COLLECT = 0x0339;
	public static final short COMMAND_NTE_DELETE_COLLECT = 0x0339;
	public static final short COMMAND_NTE_AV = 0x033E;

	public static final short COMMAND_NTF_ORG = 0x033F;

	public static final short COMMAND_NTF_GBW = 0x0354;
	public static final short COMMAND_NTF_GMEETING = 0x0355;


	/**
	 * The seven file codes run from 0x0270 to 0x0276; "final static" and "static final" mean the
	 * same in Java.
	 */
	public final static short COMMAND_FUPLOAD = 0x0270;
	public final static short COMMAND_FDATA = 0x0271;
	public final static short COMMAND_FGET = 0x0272;
	public final static short COMMAND_FSTART = 0x0273;
	public final static short COMMAND_FOK = 0x0274;
	public final static short COMMAND_FCANCEL = 0x0275;
	public final static short COMMAND_FINFO = 0x0276;

	/////////////////////////// group//////////////////////
	public static final String NTE_GROUP_EGC = "EGC";
	/**
	 * String constants are not command codes and never enter the lookup map.
	 */
	public static final String NTE_GROUP_EUA = "EUA";
	public static final String NTE_GROUP_NUA = "NUA";
	public static final String NTE_GROUP_ERA = "ERA";
	public static final String NTE_GROUP_NRA = "NRA";
	public static final String NTE_GROUP_NNN = "NNN";
	public static final String NTE_GROUP_EGM = "EGM";
	public static final String NTE_GROUP_EGT = "EGT";
	public static final String NTE_GROUP_EGF = "EGF";

	//群， 讨论组创建通知：
	public static final String NTYTYPE_GROUP_NNC = "NNC";
	//群， 讨论组解散：
	public static final String NTYTYPE_GROUP_NRO = "NRO";
	/////////////////////////////////////////////////////////////////
	/////////////////////// add_remove_friend//////////////////////
	//有人请求添加为好友时的通知
	public static final String NOTICE_FRIEND_AUI = "AUI";
	public static final String NOTICE_FRIEND_REM = "REM";
	public static final String NOTICE_FRIEND_NEG = "NEG";
	public static final String NOTICE_FRIEND_REG = "REG";
	public static final String NOTICE_FRIEND_RIG = "RIG";
	public static final String NOTICE_FRIEND_MOV = "MOV";
	public static final String NOTICE_FRIEND_NIVU = "NIVU";
	public static final String NOTICE_FRIEND_PIVU = "PIVU";
	public static final String NOTICE_FRIEND_NIVR = "NIVR";
	public static final String NOTICE_FRIEND_PIVR = "PIVR";
	public static final String NOTICE_FRIEND_NPBU = "NPBU";
	public static final String NOTICE_FRIEND_PPBU = "PPBU";
	public static final String NOTICE_FRIEND_NREM = "NREM";
	//////////////////////////////////////////////////////////////////



	//////////////////////// group///////////////////////////
	public static final short COMMAND_GLT = 0x0190;
	/**
	 * 0x0190 to 0x01A4 form one contiguous range; 0x01C0, 0x01C1 and 0x01C8 extend the group after
	 * a gap.
	 */
	public static final short COMMAND_GCT = 0x0191;
	public static final short COMMAND_GET = 0x0192;
	public static final short COMMAND_GMF = 0x0193;
    /*
     * 查询群用户群详情
     */
	public static final short COMMAND_GDT = 0x0194;
	public static final short COMMAND_GGI = 0x0195;
	public static final short COMMAND_GST = 0x0196;
	public static final short COMMAND_GUO = 0x0197;
	public static final short CMD_GGM = 0x0198;
	public static final short COMMAND_GSM = 0x0199;
	public static final short CMD_GUT = 0x019A;
	public static final short COMMAND_GSMF = 0x019B;
	public static final short COMMAND_GGMF = 0x019C;
	public static final short COMMAND_GSN = 0x019D;
	public static final short COMMAND_GGN = 0x019E;
	public static final short CMD_GLN = 0x019F;
	public static final short COMMAND_GLU = 0x01A0;
	public static final short COMMAND_GIU = 0x01A1;
	public static final short COMMAND_GRU = 0x01A2;
	public static final short COMMAND_GMSG = 0x01A3;
	public static final short COMMAND_GRM = 0x01A4;
	public static final short COMMAND_GSR = 0x01C0;		// 群搜索
	public static final short COMMAND_GACK = 0x01C1;	// 群搜索
	public static final short COMMAND_GSMN = 0x01C8;

	// User组成员协议
	public static final short CMD_GUPC = 0x0410;//1040

	//////////////////////////////////////////////////////////////

	// server > client
	public static final short COMMAND_DTB = 0x02;
	/**
	 * These are the smallest codes; 0x07 maps back to "COMMAND_LGN", and unknown codes this small
	 * print as one or two hex digits.
	 */
	public static final short COMMAND_LGN = 0x07;

	public static final short CMD_RLG = 0x09;
	public static final short CMD_NCT = 0x0A;
	public static final short COMMAND_OUT = 0x0B;

	/********************************* 服务器协议号 ******************************/
	// client > server
	public static final short CMD_LBOUT = 0x0C;
	/**
	 * This block covers 0x0C to 0x80. COMMAND_AV is written 0x0081 but equals 0x81.
	 */
	public static final short CMD_LOUT = 0x0D;
	public static final short CMD_SUC = 0x64;
	public static final short CMD_SVUC = 0x65;
	public static final short CMD_AUC = 0x66;
	public static final short CMD_OAD = 0x70;
	public static final short COMMAND_CCL = 0x71;  // 关闭连接
	public static final short COMMAND_SCL = 0x72;   // 关闭连接

	public static final short CMD_CVU = 0x73;
	public static final short CMD_CSU = 0x74;
	public static final short CMD_GSC = 0x75;
	public static final short CMD_GSSC = 0x76;

	public static final short CMD_GSI = 0x77;
	public static final short CMD_SSI = 0x78;
	public static final short CMD_SOU = 0x79;
	public static final short CMD_SOUN = 0x7A;
	public static final short CMD_SWRT = 0x80;
	/**
	 * 0x0081, decimal 129, is the next value after CMD_SWRT at 0x80.
	 */
	public static final short COMMAND_AV = 0x0081;

	//断点下载
	public static final short COMMAND_SLGA = 0x010A;


	/****************************************************************************/
	// server > client
	public static final short CMD_HLG = 0x10;
	/**
	 * CMD_HLG and CMD_HOUT are 16 and 17 in decimal.
	 */
	public static final short CMD_HOUT = 0x11;

	/*************** 推送协议号 *********************************/

	public static final short CMD_PMSG = 0x0384;//900 订阅推模
	/**
	 * 0x0384 and 0x0385 are the highest values here, well inside the short range that ends at
	 * 0x7FFF.
	 */
	public static final short CMD_PNMSG = 0x0385;//901 天天运动推模

}

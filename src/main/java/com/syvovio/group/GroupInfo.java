package com.syvovio.group;

import java.util.List;

/**
 * 一个空调分组: 组名及成员; sns 的每一项第一个元素为空调sn.
 */
public class GroupInfo {
	public String gname;
	public List<List<String>> sns;
}

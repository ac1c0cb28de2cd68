package com.galrania.zhongxin.helper;

import android.text.TextUtils;

import com.galrania.api.UserPrefs;
import com.galrania.framework.util2.LogUtil;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.entities.AccountEntity;

import java.util.ArrayList;

/***
 * @description 缓存登录过的账号（用户名和头像），
 *              以 "[用户名,头像]" 的形式用空格分隔保存在配置项 account 中
 */
public class AccountStore
{

	private static final String	TAG		= AccountStore.class.getSimpleName();
	private static AccountStore	instance;

	public static AccountStore getInstance()
	{
		return instance == null ? new AccountStore() : instance;
	}

	/***
	 * @description 根据key取出保存的用户名和头像的组合
	 * @param key 配置项名称
	 * @return ArrayList<AccountEntity>
	 */
	private ArrayList<AccountEntity> parseAccounts(String key)
	{
		String str;
		// Returns null rather than an empty list for a null key, an empty setting, or a setting of
		// only spaces, which splits to no entries.
		ArrayList<AccountEntity> ac = null;
		if (key == null)
			return ac;
		str = UserPrefs.getStringValue(key);
		if (TextUtils.isEmpty(str))
			return ac;
		String[] strings = str.split(" ");
		if (strings.length == 0)
			return ac;
		ac = new ArrayList<AccountEntity>();
		for (int i = 0; i < strings.length; i++)
		{
			// An entry that fails to parse is skipped, so the list holds no null.
			AccountEntity entity = parseAccount(strings[i]);
			if (entity != null)
				ac.add(entity);
		}
		return ac;
	}

	/***
	 * @description 根据字符串解析出其中的用户名以及头像 字符串的组合为 [用户名,头像]
	 * @param str
	 * @return {@link AccountEntity}
	 */
	private AccountEntity parseAccount(String str)
	{
		if (str == null || str.length() < 3)
			return null;
		try
		{
			// Drops the first and last character without checking that they are brackets; exactly
			// one comma must remain, so "[a,b]" gives a and b, while a comma in the icon yields
			// null.
			String substring = str.substring(1, str.length() - 1);
			String[] split = substring.split(",", -1);
			if (split.length != 2)
				return null;
			AccountEntity entity = new AccountEntity(split[0], split[1]);
			return entity;
		}
		catch (IndexOutOfBoundsException e)
		{
			LogUtil.info(TAG, "解析" + str + "异常:" + e.toString());
			return null;
		}
	}

	/***
	 * @description 添加一个帐号
	 * @param entity 账号信息
	 */
	public void addAccount(AccountEntity entity)
	{
		if (entity != null)
		{
			int index = indexOf(entity);
			if (index != -1)
			{
				LogUtil.info(TAG, "账号" + entity.name + "已存在");
				return;
			}
		}
		else
			return;
		String str = UserPrefs.getStringValue("account");
		StringBuilder newStr = new StringBuilder();
		if (!TextUtils.isEmpty(str))
		{
			String[] split = str.split(" ");
			if (split.length > 3) // 超过三个时后移一位，丢弃最后一个，新账号放在最前
			{
				// For example, A B C D becomes N A B C. With fewer than four entries the new one
				// is put first as well, so the newest comes first and the list caps at four.
				for (int i = split.length - 1; i > 0; i--)
				{
					split[i] = split[i - 1];
				}
				split[0] = "[" + entity.name + "," + entity.icon + "]";
				for (int i = 0; i < split.length; i++)
				{
					// The trailing space does no harm, because split drops trailing empty strings.
					newStr.append(split[i]).append(" ");
				}
			}
			else
			{
				newStr.append("[" + entity.name + "," + entity.icon + "]");
				newStr.append(" ").append(str);
			}
		}
		else
			newStr.append("[" + entity.name + "," + entity.icon + "]");
		UserPrefs.putValue("account", newStr.toString());
		LogUtil.info(TAG, "账号" + entity.name + "已添加");
	}

	/***
	 * @description 添加多个帐号
	 * @param entities 多个账号数组
	 */
	public void addAccounts(ArrayList<AccountEntity> entities)
	{
		if (entities != null)
			for (int i = entities.size() - 1; i >= 0; i--)
			{
				addAccount(entities.get(i));
			}
	}

	/***
	 * @description 获得帐号的索引号，不存在时返回 -1
	 * @param entity
	 */
	public int indexOf(AccountEntity entity)
	{
		if (entity == null)
			return -1;
		ArrayList<AccountEntity> ac = parseAccounts("account");
		if (ac == null)
			return -1;

		// Names are compared by the decode result of their two '|'-separated parts, not by their
		// raw text.
		String[] strings = entity.name.split("\\|");
		String decode = SFSECCoder.decode(strings[0], strings[1]);
		for (int i = 0; i < ac.size(); i++)
		{
			AccountEntity ae = ac.get(i);
			strings = ae.name.split("\\|");
			String name = SFSECCoder.decode(strings[0], strings[1]);
			if (decode.equals(name))
			{
				return i;
			}
		}

		return -1;
	}

	/***
	 * @description 清空
	 */
	public void clear()
	{
		UserPrefs.putValue("account", "");
	}

	/***
	 * @description 获取所有的帐号信息
	 */
	public ArrayList<AccountEntity> getAccounts()
	{
		return parseAccounts("account");
	}

	/***
	 * @description 删除帐号
	 * @param entity 要删除的帐号实体
	 */
	public boolean removeAccount(AccountEntity entity)
	{
		if (entity == null)
			return false;
		ArrayList<AccountEntity> ac = parseAccounts("account");
		int index = indexOf(entity);
		if (index != -1)
		{
			ac.remove(index);
		}
		// Rewrites the setting from scratch, and re-adding appends in order. Returns true even
		// when nothing matched.
		clear();
		addAccounts(ac);

		return true;
	}
}

/*
 * Callback that receives a new friend applicant whenever one changes.
 */
package com.pingan.paimkit.module.contact.listener;

import com.pingan.paimkit.module.contact.bean.NewFriendApplyer;

public interface NewApplyerListener
{
	public void onUpdate(NewFriendApplyer friend);
}

/*
 * Hooks the intro dialog's two buttons in source: dismiss calls dismissAndRemember and
 * go-to-dishes calls goToDishesTab, each through a debouncing listener. reset has nothing to clear
 * because no fields are bound.
 */
package com.dorveza.dravevan.dish;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;

public class IntroducingDishesDialog$$ViewInjector
{
	public static void inject(final ButterKnife.Finder finder, final IntroducingDishesDialog target,
							  final Object source)
	{
		finder.findRequiredView(source, R.id.btn_dismiss,
			"method 'onClickDismiss'").setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View p0)
			{
				target.dismissAndRemember();
			}
		});
		finder.findRequiredView(source, R.id.btn_go_to_dishes,
			"method 'onClickGoToDishes'").setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View p0)
			{
				target.goToDishesTab();
			}
		});
	}

	public static void reset(final IntroducingDishesDialog target)
	{
	}
}

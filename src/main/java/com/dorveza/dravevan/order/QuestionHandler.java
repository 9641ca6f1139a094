/*
 * Runs a step-by-step feedback questionnaire for one order inside a ViewFlipper. The constructor
 * builds and shows the first question. Each question, read with its options and sub-questions from
 * the database, becomes either a single-entity page with up to four option tiles or a scrollable
 * list of sub-questions. Answering or skipping saves the sub-question and calls showNextQuestion,
 * which appends the next page, or a thank-you page, and flips to it. Fields such as rootView,
 * options, the icon views and showIcons describe the most recently built page and are shared by
 * the listeners.
 */
package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.OrderStatusQuestion;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionHandler {

	/**
	 * Reset to null for each single-entity page, so its icons are first drawn unselected.
	 */
	String selectedOptionId;
	ImageView icon1, icon2, icon3, icon4;
	TextView option1Text, option2Text, option3Text, option4Text, headerText,
			skipButton;

	RelativeLayout option1Container, option2Container, option3Container,
			option4Container;
	/**
	 * Replaced by loadOptions for every question; the option click listener and getIconResId read
	 * this field, so they act on the options of the page built last.
	 */
	List<OrderStatusQuestionOption> options = new ArrayList<OrderStatusQuestionOption>();
	List<OrderStatusQuestion> questions = new ArrayList<OrderStatusQuestion>();
	protected Activity activity;
	protected Context context;
	View rootView;
	protected ViewFlipper flipper;
	/**
	 * questionIndex points into questions. currentPosition is the row scrolled to on list pages;
	 * it carries over between pages and is exposed through getCurrentPosition.
	 */
	int questionIndex, currentPosition;
	private String orderId;
	/**
	 * Starts true and becomes false for the rest of this handler's life once a lookup finds
	 * neither drawable name.
	 */
	boolean showIcons = true;

	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * questions must be non-empty, since get(0) runs at once. position seeds the list scroll
	 * position.
	 */
	public QuestionHandler(ViewFlipper questionFlipper, Activity activity,
			List<OrderStatusQuestion> questions, String orderId, int position) {

		this.flipper = questionFlipper;
		this.activity = activity;
		this.context = activity;
		this.orderId = orderId;

		this.questions = questions;
		questionIndex = 0;
		this.currentPosition = position;

		OrderStatusQuestion question = this.questions.get(questionIndex);
		this.flipper.addView(createQuestionView(question));
		// Flips to the page just added.
		this.flipper.showNext();
	}

	/**
	 * Both branches assign the rootView field, and that field is what gets returned.
	 */
	View createQuestionView(OrderStatusQuestion question) {
		List<OrderStatusQuestionOption> options = loadOptions(question);
		List<OrderStatusSubQuestion> subquestions = DatabaseManager.getSession()
				.getOrderStatusSubQuestionDao().queryByOrderAndQuestion(orderId, question.getQuestionId());

		if (question.getQuestionType() == OrderStatusQuestion.OrderQuestionType.SINGLE_ENTITY) {
			// A single-entity question uses only its first sub-question, so at least one must
			// exist or get(0) throws.
			bindSingleQuestion(question, subquestions.get(0), options);

		} else {

			createMultipleQuestionView(question, subquestions, options);
		}
		return rootView;
	}

	/**
	 * Option ids with no matching database row are skipped, and the rest are sorted by serial
	 * number. The result is also stored in the options field.
	 */
	public List<OrderStatusQuestionOption> loadOptions(
			OrderStatusQuestion aQuestion) {
		// Each question gets its own option list
		options = new ArrayList<OrderStatusQuestionOption>();
		for (int i = 0; i < aQuestion.getOptionIds().size(); i++) {
			String optionId = aQuestion.getOptionIds().get(i);
			OrderStatusQuestionOption option = DatabaseManager.getSession()
					.getOrderStatusQuestionOptionDao().findByOptionId(optionId);
			if (option != null) {
				LogHelper.info("Option",
						"for question id " + aQuestion.getId() + " => "
								+ option.getFormattedOptionText());
				options.add(option);
			}
		}
		// Sorting is skipped for an empty list.
		if (options.size() > 0)
			Collections.sort(options,
					OrderStatusQuestionOption.bySerialNumber);

		return options;
	}

	void bindSingleQuestion(OrderStatusQuestion question,
			final OrderStatusSubQuestion subQuestion, List<OrderStatusQuestionOption> options) {
		selectedOptionId = null;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.fragment_question, null);
		headerText = (TextView) rootView.findViewById(R.id.headerText);
		skipButton = (TextView) rootView.findViewById(R.id.skip_button);

		option1Text = (TextView) rootView.findViewById(R.id.option1Text);
		option2Text = (TextView) rootView.findViewById(R.id.option2Text);
		option3Text = (TextView) rootView.findViewById(R.id.option3Text);
		option4Text = (TextView) rootView.findViewById(R.id.option4Text);
		icon1 = (ImageView) rootView.findViewById(R.id.icon1);
		icon2 = (ImageView) rootView.findViewById(R.id.icon2);
		icon3 = (ImageView) rootView.findViewById(R.id.icon3);
		icon4 = (ImageView) rootView.findViewById(R.id.icon4);

		option1Container = (RelativeLayout) rootView
				.findViewById(R.id.option1Container);
		option2Container = (RelativeLayout) rootView
				.findViewById(R.id.option2Container);
		option3Container = (RelativeLayout) rootView
				.findViewById(R.id.option3Container);
		option4Container = (RelativeLayout) rootView
				.findViewById(R.id.option4Container);

		headerText.setText(question.getQuestionTitle());
		// Skipping marks the sub-question mandatory only when its skipped flag is still null,
		// saves it, and moves on.
		skipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(subQuestion.getSkipped() == null) {
					subQuestion.setMandatory(true);
					subQuestion.saveChanges();
				}
				showNextQuestion();
				
			}
		});
		// Only the first four options get a tile; any further options are ignored, and tiles for
		// missing options keep their layout visibility.
		for (int i = 0; i < options.size(); i++) {
			if (i == 0) {
				option1Text.setText(options.get(i).getFormattedOptionText());

				// The lookup runs before the showIcons check because the lookup itself can clear
				// showIcons when no drawable exists.
				int iconResId = getIconResId(i, selectedOptionId);
				if ( showIcons) {
					icon1.setImageResource(iconResId);
				}

				// The tags carry the sub-question and option so the shared onOptionClickListener
				// knows what was tapped.
				option1Container.setTag(R.id.orderStatusSubQuestion,
						subQuestion);
				option1Container.setTag(R.id.orderStatusQuestionOption,
						options.get(i));
				option1Container.setVisibility(View.VISIBLE);
				option1Container.setOnClickListener(onOptionClickListener);
			}
			if (i == 1) {
				option2Text.setText(options.get(i).getFormattedOptionText());
                // The inner check is needed because getIconResId may set showIcons to false during
                // this lookup.
                if ( showIcons) {
                    int iconResId = getIconResId(i, selectedOptionId);
                    if ( showIcons) {
                        icon2.setImageResource(iconResId);
                    }
                }

				option2Container.setTag(R.id.orderStatusSubQuestion,
						subQuestion);
				option2Container.setTag(R.id.orderStatusQuestionOption,
						options.get(i));
				option2Container.setVisibility(View.VISIBLE);
				option2Container.setOnClickListener(onOptionClickListener);
			}
			if (i == 2) {
				option3Text.setText(options.get(i).getFormattedOptionText());

                if ( showIcons) {
                    int iconResId = getIconResId(i, selectedOptionId);
                    if ( showIcons) {
                        icon3.setImageResource(iconResId);
                    }
                }
				option3Container.setVisibility(View.VISIBLE);
				option3Container.setTag(R.id.orderStatusSubQuestion,
						subQuestion);
				option3Container.setTag(R.id.orderStatusQuestionOption,
						options.get(i));
				option3Container.setOnClickListener(onOptionClickListener);

			}
			if (i == 3) {
				option4Text.setText(options.get(i).getFormattedOptionText());

                if ( showIcons) {
                    int iconResId = getIconResId(i, selectedOptionId);
                    if ( showIcons) {
                        icon4.setImageResource(iconResId);
                    }
                }

				option4Container.setVisibility(View.VISIBLE);

				option4Container.setTag(R.id.orderStatusSubQuestion,
						subQuestion);
				option4Container.setTag(R.id.orderStatusQuestionOption,
						options.get(i));
				option4Container.setOnClickListener(onOptionClickListener);
			}

		}
		// If any lookup cleared showIcons, all four icon views are hidden, including those already
		// given an image.
		if (!showIcons) {
			icon1.setVisibility(View.GONE);
			icon2.setVisibility(View.GONE);
			icon3.setVisibility(View.GONE);
			icon4.setVisibility(View.GONE);

		}

		// The same skip view is fetched again as a CustomTextView, so the layout's skip_button
		// must be that type or the cast fails.
		CustomTextView skipButton = (CustomTextView) rootView
				.findViewById(R.id.skip_button);
		skipButton.setVisibility(View.GONE);

	}

	/**
	 * Saves the tapped option's id as the sub-question's key, redraws every icon with that option
	 * marked selected, then advances. Because showNextQuestion runs right away, the redraw affects
	 * the page being left.
	 */
	View.OnClickListener onOptionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View clickedView) {
			OrderStatusSubQuestion subQuestion = (OrderStatusSubQuestion) clickedView
					.getTag(R.id.orderStatusSubQuestion);
			OrderStatusQuestionOption thisOption = (OrderStatusQuestionOption) clickedView
					.getTag(R.id.orderStatusQuestionOption);

			subQuestion.setKey(thisOption.getOptionId());
			subQuestion.saveChanges();
			// Loops over the options field, which holds the options of the page built last.
			for (int i = 0; i < options.size(); i++) {

				if (i == 0 && showIcons) {

					icon1.setImageResource(getIconResId(i, thisOption.getOptionId()));
				}

				if (i == 1 && showIcons) {
					icon2.setImageResource(getIconResId(i, thisOption.getOptionId()));
				}
				if (i == 2 && showIcons) {
					icon3.setImageResource(getIconResId(i, thisOption.getOptionId()));
				}
				if (i == 3 && showIcons) {
					icon4.setImageResource(getIconResId(i, thisOption.getOptionId()));
				}
			}
			showNextQuestion();

		}
	};

	/**
	 * Resolves the plain icon first. If this option is the selected one, it resolves the
	 * "_selected" names instead; for example, image "good" and mood "happy" try "good_selected",
	 * then "happy_selected". Returns 0 when nothing is found.
	 */
	public int getIconResId(int optionPosition, String selectedOptionId) {
		int icon = resolveIconResId(options.get(optionPosition).getOptionImageLower(),
				options.get(optionPosition).getOptionMoodLower());
		if (showIcons) {

			// A null selectedOptionId never matches, but a null option id would throw here.
			if ( options.get(optionPosition).getOptionId().equals(
					selectedOptionId)) {
				icon = resolveIconResId(options.get(optionPosition).getOptionImageLower()
						+ "_selected", options.get(optionPosition).getOptionMoodLower()
						+ "_selected");
			}

		}
		return icon;
	}

	/**
	 * Looks up a drawable by name in the app's package, trying the image name before the mood
	 * name. When both return 0, showIcons is turned off; once it is off, this method returns 0
	 * without any lookup.
	 */
	int resolveIconResId(String imageMood, String optionMood) {
        int iconResId = 0;
        if ( showIcons) {
            iconResId = this.context.getResources().getIdentifier(imageMood,
                    "drawable", this.activity.getPackageName());
        }

        if ( iconResId == 0 && showIcons) {
            iconResId = this.activity.getResources().getIdentifier(optionMood,
                    "drawable", this.activity.getPackageName());

            if (iconResId == 0) {
                showIcons = false;
            }

        }

		return iconResId;
	}

	/**
	 * Every call adds a child, so the flipper keeps all earlier pages. Past the last question it
	 * shows the thank-you page instead.
	 */
	void showNextQuestion() {
		questionIndex++;
		if (questionIndex < questions.size()) {
			flipper.addView(createQuestionView(questions.get(questionIndex)));
		} else {
			flipper.addView(createMessageView("Thank You!",
					"for your feedback!", R.drawable.thank_you_butcher));

		}

		flipper.showNext();
	}

	/**
	 * The local rootView hides the field, so the rootView field still points at the last question
	 * page.
	 */
	public View createMessageView(String title, String message, int drawableRes) {

		// Inflates with the application context, but loads the image through the activity's
		// resources.
		View rootView = LayoutInflater.from(this.activity.getApplicationContext())
				.inflate(R.layout.thank_you_message_layout, null);
		ImageView thankYouImage = (ImageView) rootView
				.findViewById(R.id.thank_you_image);
		TextView thankYouTitle = (TextView) rootView
				.findViewById(R.id.thank_you_title);
		TextView thankYouMessage = (TextView) rootView
				.findViewById(R.id.thank_you_message);
		thankYouTitle.setText(title);
		thankYouMessage.setText(message);
		thankYouImage.setImageDrawable(this.context.getResources().getDrawable(
				drawableRes));

		return rootView;
	}

	/**
	 * Sets the rootView field to the list page; createQuestionView reads that field rather than
	 * this method's return value.
	 */
	View createMultipleQuestionView(OrderStatusQuestion question,
			final List<OrderStatusSubQuestion> subquestions, List<OrderStatusQuestionOption> options) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.fragment_question_list, null);
		final ListView listView = (ListView) rootView
				.findViewById(R.id.questionListView);
        TextView titleText = (TextView) rootView
                .findViewById(R.id.titleText);
        TextView skipTextView = (TextView) rootView
                .findViewById(R.id.skip_button);
        // Marks every sub-question whose skipped flag is null as mandatory, then advances.
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                for (OrderStatusSubQuestion subQuestion : subquestions) {
                    if ( subQuestion.getSkipped() == null) {
                        subQuestion.setMandatory(true);
                        subQuestion.saveChanges();
                    }
                }
                showNextQuestion();
            }
        });

		titleText.setText(question.getQuestionTitle());

		// The adapter reports each answer. If answered is true, the handler moves to the next
		// question; otherwise it scrolls one row down.
		final MultipleQuestionListAdapter adapter = new MultipleQuestionListAdapter(
				activity, subquestions, options, new MultipleQuestionListAdapter.OnQuestionAnsweredListener() {

			@Override
			public void onAnswered(boolean answered) {

				if (answered) {
					showNextQuestion();
				} else {
					// Clamped to the last row; with 3 rows, a currentPosition of 2 stays 2.
					if (currentPosition < listView.getAdapter().getCount() - 1) {
						currentPosition++;
					}
					// Scrolls so the row sits 90 px below the top, animating over 200 ms.
					listView.smoothScrollToPositionFromTop(
							currentPosition, 90, 200);
					LogHelper.debug(QuestionHandler.class.getName(),
							"UP  position " + currentPosition);

				}

			}
		});
		listView.setAdapter(adapter);
		// Turns a vertical swipe into a one-row step. On lift, a downward finger move goes to the
		// previous row and an upward move to the next row. Returning true consumes the lift, so no
		// normal fling or click follows.
		listView.setOnTouchListener(new View.OnTouchListener() {

			// initialY stays 0, so any vertical movement counts as a swipe. For example, down at
			// y=300 and up at y=250 gives 50 > 0, so the list moves to the next row.
			float downY, initialY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final ListView lv = (ListView) v;
				switch (event.getAction()) {
				// The touch start point is recorded. The parent is stopped from stealing the
				// gesture only when there is more than one row to step through.
				case MotionEvent.ACTION_DOWN:

					// Record start y point
					downY = event.getY();
					// Disallow your Parent to intercept touch events.
					if (adapter.getCount() > 1)
						v.getParent().requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_UP:

					// Allow parent to intercept touch events again.
					v.getParent().requestDisallowInterceptTouchEvent(false);

					// Example: down at y=200 and up at y=260 gives -60 < 0, so the list steps
					// back, but never below row 0.
					if (downY - event.getY() < -initialY) {
						if (currentPosition > 0) {
							currentPosition--;
						}
						LogHelper
								.debug(QuestionHandler.class.getName(),
										"Down  position "
												+ currentPosition);
						lv.smoothScrollToPositionFromTop(
								currentPosition, 90, 200);
						return true;

					} else if (downY - event.getY() > initialY) {

						// Stops at the last row rather than running past the adapter's count.
						if (currentPosition < adapter.getCount() - 1) {
							currentPosition++;
						}

						LogHelper
								.debug(QuestionHandler.class.getName(),
										"UP  position "
												+ currentPosition);

						lv.smoothScrollToPositionFromTop(
								currentPosition, 90, 200);

						return true;
					}
					break;
				}

				// Down events, and lifts with no vertical movement, return false so the ListView
				// still handles them normally.
				return false;
			}
		});

		// Restores the carried-over row when the page is built.
		listView.smoothScrollToPosition(currentPosition);
		return rootView;
	}
}

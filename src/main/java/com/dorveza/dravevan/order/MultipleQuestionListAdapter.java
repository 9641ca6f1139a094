/*
 * Builds the rows of a list in which each sub-question is shown with the same shared set of up to
 * four answer options, and records the chosen option as that question's key. getView inflates a
 * row, binds it through QuestionViewHolder, and stores the question and option as tags on each
 * option layout. It also attaches a click listener that saves the choice, redraws that row's
 * option images and reports through OnQuestionAnsweredListener whether every question now has a
 * key. getOptionDrawableId and getDrawableResId find option images by resource name, and the
 * shared drawablesAvailable flag turns images off once a lookup fails.
 */
package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;

import java.util.List;

public class MultipleQuestionListAdapter extends BaseAdapter {

	private Activity activity;
	private List<OrderStatusSubQuestion> questions;
	private List<OrderStatusQuestionOption> options;
	private LayoutInflater inflater;
	private OnQuestionAnsweredListener answeredListener;
	/**
	 * Starts true and is only ever cleared, by getDrawableResId when neither resource name
	 * resolves. Once it is false, lookups return 0 and every row built afterwards hides its four
	 * images.
	 */
	boolean drawablesAvailable = true;
	/**
	 * Row background colors are picked by position % 5, so they repeat every five rows: position 7
	 * gives index 2, which is option3_color.
	 */
	int[] optionColorIds = {R.color.option1_color, R.color.option2_color, R.color.option3_color, R.color.option4_color, R.color.option5_color};

	/**
	 * The touch listener is made once and shared. The click listener is replaced on every getView
	 * call, and each instance closes over the holder of the row it was made for.
	 */
	View.OnClickListener optionClickListener = null;
	View.OnTouchListener optionTouchListener = null;

	public MultipleQuestionListAdapter(Activity activity, List<OrderStatusSubQuestion> questions, List<OrderStatusQuestionOption> options, OnQuestionAnsweredListener answeredListener) {
		this.activity = activity;
		this.questions = questions;
		this.options = options;
		this.answeredListener = answeredListener;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int location) {
		return questions.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// The inflater is fetched on the first getView call and reused after that.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never reused. Each call therefore
		// builds a fresh holder, and the click listener below always updates the row it was
		// created with.
		convertView = inflater.inflate(R.layout.multi_vote_single_item, null);
		if (optionTouchListener == null) {
			// Stops the list's parent from intercepting touches that start on an option
			optionTouchListener = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()){
						case MotionEvent.ACTION_DOWN:
							// With a single row, nothing is blocked. parent is the one from the
							// getView call that built this listener. Returning false leaves the
							// event unconsumed, so the option's click listener still fires.
							if (getCount() > 1) {
								parent.getParent().requestDisallowInterceptTouchEvent(true);
							}
					}
					return false;
				}
			};
		}

		final QuestionViewHolder holder = new QuestionViewHolder(convertView);
		final OrderStatusSubQuestion question = questions.get(position);
		final String key = question.getKey();

		holder.questionSingleItem.setBackgroundColor(activity.getResources().getColor(optionColorIds[position % 5]));

		// The first row gets a 50 dp top margin and the last row a 50 dp bottom margin, scaled by
		// screenDensity: at density 2.0 that is 100 px, and the 5 dp side is 10 px. With only one
		// row, just the first branch runs, so that row gets no 50 dp bottom margin.
		if (position == 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.questionSingleItem.getLayoutParams();
			params.setMargins(0, (int)(50 * GlobalApplication.screenDensity), 0, (int)(5 * GlobalApplication.screenDensity));

			holder.questionSingleItem.setLayoutParams(params);
		} else if (position == questions.size()-1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.questionSingleItem.getLayoutParams();
			params.setMargins(0, (int)(5 * GlobalApplication.screenDensity), 0, (int)(50 * GlobalApplication.screenDensity));

			holder.questionSingleItem.setLayoutParams(params);
		}


		holder.questionText.setText(question.getLabel());

		optionClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tags set when the row was built tell which question and option this layout
				// stands for, so one listener can serve all four layouts.
				OrderStatusSubQuestion question = (OrderStatusSubQuestion) view.getTag(R.id.question_object);
				OrderStatusQuestionOption option = (OrderStatusQuestionOption) view.getTag(R.id.question_option_object);

				// The option id becomes the question's key. The check below counts any non-null
				// key as answered.
				question.setKey(option.getOptionId());
				question.saveChanges();
				question.setMultiple(false);
				// Only the first four options have image views, so higher indexes do nothing.
				// Passing the new option id as key gives the clicked option its _selected drawable
				// and the others their normal one.
				for (int ctr = 0; ctr < options.size(); ctr++) {
					if (ctr == 0) {
						if (drawablesAvailable) {
							holder.option1Image.setImageResource(
								getOptionDrawableId(ctr, option.getOptionId()));
						}
					}
					if (ctr == 1) {
						if (drawablesAvailable) {
							holder.option2Image.setImageResource(
								getOptionDrawableId(ctr, option.getOptionId()));
						}
					}
					if (ctr == 2) {
						if (drawablesAvailable) {
							holder.option3Image.setImageResource(
								getOptionDrawableId(ctr, option.getOptionId()));
						}
					}
					if (ctr == 3) {
						if (drawablesAvailable) {
							holder.option4Image.setImageResource(
								getOptionDrawableId(ctr, option.getOptionId()));
						}
					}
				}

				// A single question with a null key makes the result false. If the questions list
				// is empty, the result stays true.
				boolean allAnswered = true;
				for (OrderStatusSubQuestion currQuestion : questions) {
					if (currQuestion.getKey() == null) {
						allAnswered = false;
						break;
					}
				}
				answeredListener.onAnswered(allAnswered);
			}
		};

		// The options list is the same for every question, so every row shows the same choices.
		// Options after the fourth get no view.
		for (int ctr = 0; ctr < options.size(); ctr++) {
			if (ctr == 0) {
				holder.option1Text.setText(options.get(ctr).getFormattedOptionText());
				if (drawablesAvailable) {
					holder.option1Image.setImageResource(
						getOptionDrawableId(ctr, key));
				}
				holder.option1Layout.setVisibility(View.VISIBLE);
				holder.option1Layout.setTag(R.id.question_object, question);
				holder.option1Layout.setTag(R.id.question_option_object, options.get(ctr));
				holder.option1Layout.setOnClickListener(optionClickListener);
				holder.option1Layout.setOnTouchListener(optionTouchListener);
			}
			if (ctr == 1) {
				holder.option2Text.setText(options.get(ctr).getFormattedOptionText());
				if (drawablesAvailable) {
					holder.option2Image.setImageResource(
						getOptionDrawableId(ctr, key));
				}
				holder.option2Layout.setTag(R.id.question_object, question);
				holder.option2Layout.setTag(R.id.question_option_object, options.get(ctr));
				holder.option2Layout.setVisibility(View.VISIBLE);
				holder.option2Layout.setOnClickListener(optionClickListener);
				holder.option2Layout.setOnTouchListener(optionTouchListener);
			}
			if (ctr == 2) {
				holder.option3Text.setText(options.get(ctr).getFormattedOptionText());
				if (drawablesAvailable) {
					holder.option3Image.setImageResource(
						getOptionDrawableId(ctr, key));
				}
				holder.option3Layout.setVisibility(View.VISIBLE);
				holder.option3Layout.setTag(R.id.question_object, question);
				holder.option3Layout.setTag(R.id.question_option_object, options.get(ctr));
				holder.option3Layout.setOnClickListener(optionClickListener);
				holder.option3Layout.setOnTouchListener(optionTouchListener);
			}
			if (ctr == 3) {
				holder.option4Text.setText(options.get(ctr).getFormattedOptionText());
				if (drawablesAvailable) {
					holder.option4Image.setImageResource(
						getOptionDrawableId(ctr, key));
				}
				holder.option4Layout.setVisibility(View.VISIBLE);
				holder.option4Layout.setTag(R.id.question_object, question);
				holder.option4Layout.setTag(R.id.question_option_object, options.get(ctr));
				holder.option4Layout.setOnClickListener(optionClickListener);
				holder.option4Layout.setOnTouchListener(optionTouchListener);
			}
		}

		// This check comes after the loop because getDrawableResId may clear the flag while this
		// row's images are being set. In that case all four images are hidden together.
		if (!drawablesAvailable) {
			holder.option1Image.setVisibility(View.GONE);
			holder.option2Image.setVisibility(View.GONE);
			holder.option3Image.setVisibility(View.GONE);
			holder.option4Image.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Returns the _selected drawable for the option whose id equals key, and the normal one
	 * otherwise; a null key selects nothing. Both lookups go through getDrawableResId, so either
	 * can return 0 and turn images off.
	 */
	public int getOptionDrawableId(int ctr, String key) {
			int normalResId = getDrawableResId(options.get(ctr).getOptionImageLower(), options.get(ctr).getOptionMoodLower());
			int selectedResId = normalResId;
			if (drawablesAvailable && options.get(ctr).getOptionId().equals(key)) {
				selectedResId = getDrawableResId(options.get(ctr).getOptionImageLower() + "_selected", options.get(ctr).getOptionMoodLower() + "_selected");
			}
			return !options.get(ctr).getOptionId().equals(key)? normalResId : selectedResId;
	}

	// Looks up the first name, then the second; if neither exists, option images are turned off
	int getDrawableResId(String resName1, String resName2) {
		if (drawablesAvailable) {
			// getIdentifier returns 0 for an unknown name. That is why 0 is also what callers get
			// once images are off.
			int resId = activity.getResources().getIdentifier(resName1, "drawable", activity.getPackageName());
			if(resId == 0) {
				resId = activity.getResources().getIdentifier(resName2, "drawable", activity.getPackageName());
				if (resId == 0) {
					drawablesAvailable = false;
					return 0;
				}
			}
			return resId;
		} else {
			return 0;
		}
	}

	/**
	 * Holds the views of one row and is bound when it is constructed. The text, image and layout
	 * fields for option N serve the option at index N-1.
	 */
	class QuestionViewHolder {
		RelativeLayout questionSingleItem;

		TextView questionText;

		TextView option1Text;

		TextView option2Text;

		TextView option3Text;

		TextView option4Text;

		ImageView option1Image;

		ImageView option2Image;

		ImageView option3Image;

		ImageView option4Image;

		RelativeLayout option1Layout;

		RelativeLayout option2Layout;

		RelativeLayout option3Layout;

		RelativeLayout option4Layout;


		public QuestionViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Rows are never selectable as list items. Input is handled only by the option layouts' own
	 * listeners.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * Called after every option click, with true only when all questions have a non-null key.
	 */
	public interface OnQuestionAnsweredListener {
		void onAnswered(boolean isAnswered);
	}
}

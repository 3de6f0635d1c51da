/*
 * Drives a two-option song quiz. Each item splits its bean's options into two answer buttons,
 * shows counters read from SharedPrefs, and plays the bean's sourceUrl through MusicPlayer when
 * the disc image is tapped. An answer tap is accepted only if a second has passed since the last
 * accepted tap and the bean is still unanswered. An accepted tap stores 1 or 2 in isAnswer, styles
 * the chosen option as right or wrong by comparing its text with answer, and reports the position
 * to the AnswerListener. Because isAnswer and isPlay live on the beans, onBindViewHolder rebuilds
 * a recycled holder's state from them.
 */
package com.midaza.shortvideo.greathit.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean

import unnamed.ImageLoader
import unnamed.MusicPlayer
import unnamed.SharedPrefs
import unnamed.ToastUtils

class SongGuessingPageAdapter: RecyclerView.Adapter<SongGuessingPageAdapter.viewHolder>() {
    // Time of the last accepted answer click, shared by all items to debounce taps
    private var lastClickTime: Long = 0
    private val beans = ArrayList<VideoBean>()
    /**
     * Stays null until setListener is called, and both callbacks use a safe call, so answers given
     * before then reach no one.
     */
    private var answerListener: AnswerListener? = null

    fun setListener(listener: AnswerListener) {
        answerListener = listener
    }

    /**
     * Throws for a position outside 0 until beans.size.
     */
    fun getItem(position: Int): VideoBean {
        return beans[position]
    }

    /**
     * Both callbacks receive the position that was captured when the item was bound.
     */
    interface AnswerListener {
        fun onRightAnswer(position: Int)
        fun onWrongAnswer(position: Int)
    }

    inner class viewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val firstAnswer: TextView = itemView.findViewById(R.id.tv_answer_first)
        val secondAnswer: TextView = itemView.findViewById(R.id.tv_answer_second)
        val questionNum: TextView = itemView.findViewById(R.id.tv_question_num)
        val rightNum: TextView = itemView.findViewById(R.id.tv_right_num)
        val firstCorrectIcon: ImageView = itemView.findViewById(R.id.iv_correct_first)
        val secondCorrectIcon: ImageView = itemView.findViewById(R.id.iv_correct_second)
        val cdImage: ImageView = itemView.findViewById(R.id.iv_cd_img)
    }

    override fun getItemCount(): Int {
        return beans.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewHolder {
        return viewHolder(LayoutInflater.from(parent.context).inflate(R.layout.song_guessing_page_item, parent, false))
    }
    fun addItems(items: List<VideoBean>) {
        val size = beans.size
        beans.addAll(items)
        notifyItemRangeInserted(size, items.size)
    }

    /**
     * Returns the backing list itself. Changes made through it are seen by the adapter but trigger
     * no notify calls.
     */
    fun getBeans(): MutableList<VideoBean> {
        return beans
    }

    override fun onBindViewHolder(holder: viewHolder, position: Int) {
        // Splits on both "," and ";", so "A,B;C" gives three pieces and only the first two are
        // shown. With fewer than two pieces, this bind does not set the option texts.
        val options = beans[position].options.split(",", ";")
        if (options.size >= 2) {
            holder.firstAnswer.text = options[0]
            holder.secondAnswer.text = options[1]
        }
        ImageLoader.with(holder.itemView.context).load("https://fasthuyitool.jidiandian.cn/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp").into(holder.cdImage)
        // Not per bean: every item shows the same stored count of right answers.
        holder.rightNum.text = "猜对数:${SharedPrefs.getInt("key_greathit_answer_right_num", 0)}"
        // Shows the stored answer count plus one, so 4 stored answers displays "5".
        holder.questionNum.text = (SharedPrefs.getInt("key_greathit_answer_num", 0) + 1).toString()
        // Styling is rebuilt from isAnswer for recycled holders. Each branch also resets the other
        // option's text colour, icon and background.
        if (beans[position].isAnswer == 1) {
            holder.firstAnswer.setTextColor(Color.parseColor("#ffffff"))
            // Correctness is judged by comparing the option's displayed text with answer. The
            // answer must therefore equal one split piece exactly, including any whitespace around
            // it.
            if (holder.firstAnswer.text == beans[position].answer) {
                holder.firstAnswer.setBackgroundResource(R.drawable.shape_bg_item_right)
                holder.firstCorrectIcon.visibility = View.VISIBLE
            } else {
                holder.firstCorrectIcon.visibility = View.GONE
                holder.firstAnswer.setBackgroundResource(R.drawable.shape_bg_item_wrong)
            }
            holder.secondAnswer.setTextColor(Color.parseColor("#333333"))
            holder.secondCorrectIcon.visibility = View.GONE
            holder.secondAnswer.setBackgroundResource(R.drawable.shape_bg_item_normal)
        } else if(beans[position].isAnswer == 2){
            holder.secondAnswer.setTextColor(Color.parseColor("#ffffff"))
            if (holder.secondAnswer.text == beans[position].answer) {
                holder.secondAnswer.setBackgroundResource(R.drawable.shape_bg_item_right)
                holder.secondCorrectIcon.visibility = View.VISIBLE
            } else {
                holder.secondCorrectIcon.visibility = View.GONE
                holder.secondAnswer.setBackgroundResource(R.drawable.shape_bg_item_wrong)
            }
            holder.firstAnswer.setTextColor(Color.parseColor("#333333"))
            holder.firstCorrectIcon.visibility = View.GONE
            holder.firstAnswer.setBackgroundResource(R.drawable.shape_bg_item_normal)
        } else {
            holder.firstAnswer.setTextColor(Color.parseColor("#333333"))
            holder.secondAnswer.setTextColor(Color.parseColor("#333333"))
            holder.firstCorrectIcon.visibility = View.GONE
            holder.secondCorrectIcon.visibility = View.GONE
            holder.firstAnswer.setBackgroundResource(R.drawable.shape_bg_item_normal)
            holder.secondAnswer.setBackgroundResource(R.drawable.shape_bg_item_normal)
        }
        holder.cdImage.setOnClickListener {
            // isPlay toggles per bean. The first tap shows the play image, marks the bean playing
            // and starts sourceUrl, and the next tap takes the else branch.
            if (!beans[position].isPlay) {
                ImageLoader.with(holder.itemView.context).load("https://fasthuyitool.jidiandian.cn/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-15/img_cd_play.webp").into(holder.cdImage)
                beans[position].isPlay = true
                // The lambda passed to play restores the pause image, clears isPlay and releases
                // the player.
                MusicPlayer.play(beans[position].sourceUrl, {
                    ImageLoader.with(holder.itemView.context).load("https://fasthuyitool.jidiandian.cn/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp").into(holder.cdImage)
                    beans[position].isPlay = false
                    MusicPlayer.release()
                }, true)
            } else {
                // This branch pauses rather than releases. It still clears isPlay, so the next tap
                // calls play again through the first branch.
                MusicPlayer.pause()
                ImageLoader.with(holder.itemView.context).load("https://fasthuyitool.jidiandian.cn/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp").into(holder.cdImage)
                beans[position].isPlay = false
            }
        }
        holder.firstAnswer.setOnClickListener {
            // lastClickTime is shared across items, so a tap on any option within 1000 ms of the
            // last accepted one is dropped. For example, if a tap is accepted at t=5000, a tap at
            // 5800 is ignored and one at 6000 passes.
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return@setOnClickListener
            }
            // Only a bean with isAnswer 0 accepts a tap, so each question can be answered once.
            if (beans[position].isAnswer != 0) {
                return@setOnClickListener
            }
            // The timestamp is set only after both checks pass, so rejected taps do not extend the
            // window.
            lastClickTime = System.currentTimeMillis()
            // At 100 or more stored answers a toast is shown, but the bean is still marked and
            // styled. Only the listener calls below are skipped, by their own below-100 checks.
            if (SharedPrefs.getInt("key_greathit_answer_num", 0) >= 100) {
                ToastUtils.show(holder.itemView.context, "题目已答完")
            }
            // Stored before styling, so a later rebind reproduces the same look through the
            // isAnswer == 1 branch.
            beans[position].isAnswer = 1
            holder.firstAnswer.setTextColor(Color.parseColor("#ffffff"))
            if (holder.firstAnswer.text == beans[position].answer) {
                holder.firstAnswer.setBackgroundResource(R.drawable.shape_bg_item_right)
                holder.firstCorrectIcon.visibility = View.VISIBLE
                if (SharedPrefs.getInt("key_greathit_answer_num", 0) < 100) {
                    answerListener?.onRightAnswer(position)
                }
            } else {
                holder.firstCorrectIcon.visibility = View.GONE
                holder.firstAnswer.setBackgroundResource(R.drawable.shape_bg_item_wrong)
                if (SharedPrefs.getInt("key_greathit_answer_num", 0) < 100) {
                    answerListener?.onWrongAnswer(position)
                }
            }
            // Only the other option's icon and background are reset here. Its text colour stays as
            // the last bind left it.
            holder.secondCorrectIcon.visibility = View.GONE
            holder.secondAnswer.setBackgroundResource(R.drawable.shape_bg_item_normal)
        }
        // Mirrors the first-option handler with isAnswer set to 2 and the two options' roles
        // swapped. It uses the same shared lastClickTime window and the same 100-answer limit.
        holder.secondAnswer.setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return@setOnClickListener
            }
            if (beans[position].isAnswer != 0) {
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()
            if (SharedPrefs.getInt("key_greathit_answer_num", 0) >= 100) {
                ToastUtils.show(holder.itemView.context, "题目已答完")
            }
            beans[position].isAnswer = 2
            holder.secondAnswer.setTextColor(Color.parseColor("#ffffff"))
            if (holder.secondAnswer.text == beans[position].answer) {
                holder.secondAnswer.setBackgroundResource(R.drawable.shape_bg_item_right)
                holder.secondCorrectIcon.visibility = View.VISIBLE
                if (SharedPrefs.getInt("key_greathit_answer_num",0) < 100) {
                    answerListener?.onRightAnswer(position)
                }
            } else {
                holder.secondCorrectIcon.visibility = View.GONE
                holder.secondAnswer.setBackgroundResource(R.drawable.shape_bg_item_wrong)
                if (SharedPrefs.getInt("key_greathit_answer_num",0) < 100) {
                    answerListener?.onWrongAnswer(position)}
            }
            holder.firstCorrectIcon.visibility = View.GONE
            holder.firstAnswer.setBackgroundResource(R.drawable.shape_bg_item_normal)
        }
    }
}

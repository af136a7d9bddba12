/*
 * Tracks the RecorderTasks that Recorder9 creates and reports when they finish. Each task gets a
 * status listener that drops it from the list on any status change. A finished task is stopped and
 * disposed before it is reported, and a memory failure is reported as ERROR_NOMEM. Whenever the
 * list becomes empty, the manager-level onCompletion fires. The completion listener must be set
 * before any task changes status, because it is called without a null check.
 */
package com.duanqu.qupai.minisdk.record;

import com.duanqu.qupai.recorder.RecorderTask;

import java.util.ArrayList;

/**
 * 通过{@link Recorder9}生成的流，由该类的实例负责调度。
 *
 */
public class RecorderTaskManager {
	
	public static final String TAG = "RecorderTaskManager";
	
	public interface OnCompletionListener {
		public static final int ERROR_NOMEM = 1;
		
		public void onCompletion(RecorderTaskManager sender);
		public void onRecorderTaskError(RecorderTask task, int err);
		public void onRecorderTaskCompletion(RecorderTask task);
	}
	
	private OnCompletionListener _OnCompletionListener;
	
	public void setOnCompletionListener(OnCompletionListener listener) {
		_OnCompletionListener = listener;
	}
	
	private ArrayList<RecorderTask> _RecorderTaskList = new ArrayList<RecorderTask>();

	public RecorderTask addRecorderTask() {
		RecorderTask task = new RecorderTask();
		task.setFeedbackListener(new RecorderTask.OnFeedbackListener(){

			@Override
			public void OnStatusChange(RecorderTask task, int status) {
				// Every status, not only the two handled below, drops the task from tracking;
				// other codes are reported to no one.
				_RecorderTaskList.remove(task);
				// 4: 完成, -12: 内存不足
				if (status == 4) {
					task.stop();
					task.dispose();
					_OnCompletionListener.onRecorderTaskCompletion(task);
				} else if (status == -12) {
					_OnCompletionListener.onRecorderTaskError(task,
							OnCompletionListener.ERROR_NOMEM);
				}

				// Fires on any status change that leaves the list empty, including one that
				// followed an error.
				if(_RecorderTaskList.size() == 0) {
					_OnCompletionListener.onCompletion(RecorderTaskManager.this);

				}
			}
			
			@Override
			public void OnNetworkBandwidth(RecorderTask task, int bandwidth) {
				//NOP
			}
		});
		
		
		_RecorderTaskList.add(task);
		
		return task;
	}
	
	public RecorderTask getLastRecorderTask() {
		return _RecorderTaskList.isEmpty() ? null : _RecorderTaskList
				.get(_RecorderTaskList.size() - 1);
	}

	public void removeRecorderTask(RecorderTask recorderTask) {
		int len = _RecorderTaskList.size();
		if ( len != 0) {
			recorderTask.dispose();
			_RecorderTaskList.remove(recorderTask);
		}
	}

	public void removeLastRecorderTask() {
		int len = _RecorderTaskList.size();
		if (len != 0) {
			RecorderTask last_task = _RecorderTaskList.get(len - 1);
			last_task.dispose();
			_RecorderTaskList.remove(last_task);

		}
	}

	/**
	 * True once every added task has reported a status or been removed.
	 */
	public boolean isCompleted() {
		return _RecorderTaskList.size() == 0;
	}

	public void join() {
		if (!_RecorderTaskList.isEmpty()) {
			for (RecorderTask task : _RecorderTaskList) {
				task.stop();
			}
		}
	}
	
	/**
	 * Disposes the tasks but leaves them in the list, so isCompleted stays false afterwards.
	 */
	public void release() {
		if (!_RecorderTaskList.isEmpty()) {
			for (RecorderTask task : _RecorderTaskList) {
				task.dispose();
			}
		}
	}
}

/*
 * Announces a change to a single state, pairing that state, which is also the event source, with
 * an IltStateModification that holds the kind of change and the old and new values. The only event
 * type, StateChanged, dispatches to IltStateListener.stateChanged by casting. The modification can
 * be replaced after the event is constructed.
 */
package ilog.tgo.model.state.event;

import ilog.tgo.model.IltState;
import ilog.tgo.model.state.IltStateModification;
import ilog.tgo.util.Trace;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * 定义一个与单个状态相关事件。
 */
public class IltStateEvent extends IlEventObject 
{
	/** 状态修改类型。
	 */
	public static class Type
	{
        /** 状态已经被修改。
         * 该事件类型用来通知对象状态已经修改。
		 * @see ilog.tgo.model.state.event.IltStateListener#stateChanged(IltStateEvent) */
		public static IlEventType StateChanged = new IlEventType("StateChanged")
		{
			public void notify(EventListener listener, EventObject event)
			{
				((IltStateListener)listener).stateChanged((IltStateEvent)event);
			}
        };
	};
	
	/**
	 * IltStateEvent构造器。
	 * @param state 发送事件的状态对象。
	 * @param modification 状态的修改对象。
	 */
	public IltStateEvent(IltState state, IltStateModification modification)
	{
		super(state);
		// The state is kept in its own field as well as in the source, so getState returns it
		// typed with no cast.
		this.state = state;
		this.modification = modification;
	}

	/** 取得状态对象。
	 * @return 发生此次主动作的状态对象。
	 */
	public IltState getState()
	{
		return state;
	}

    /**
     * 设置状态修改对象。
     * @param modification 新的状态修改对象。
     */
    public void setModification(IltStateModification modification)
    {
        // Replacing the modification sends no notification of its own; later listeners and
        // toString see the new value.
        this.modification = modification;
    }

	/** 取得状态的修改内容。
	 * @return 发生此次主动作的状态对象的修改内容。
	 */
	public IltStateModification getModification()
	{
		return modification;
	}

	public String toString()
	{
		String info = new StringBuffer().append("-- IltStateEvent --\n").append(state.getName()).toString();
		// Without a modification, only the header and the state's name are printed; state must be
		// non-null either way.
		if (modification != null)
			info = new StringBuffer().append(info).append("\n").append(modification.toString()).toString();
		return info;
	}

	private IltState state;
	
    private IltStateModification modification;
 	static
 	{
 		Trace.BeginInit(IltStateEvent.class);
 		Trace.EndInit(IltStateEvent.class);
 	}
}

package ilog.tgo.model.rules;

import static org.junit.Assert.assertTrue;

import ilog.tgo.IltSystem;
import ilog.tgo.model.IltBellcore;
import ilog.tgo.model.IltState;

import org.junit.Test;

public class IltStateContextObjectTest {

    /**
     * A context object made from the primary state alone, without its path, is seen as the
     * primary state, so that primary state rules match it.
     */
    @Test
    public void primaryStateWithoutPathIsPrimary() {
        IltSystem.Init();
        IltState primary = IltBellcore.GetPrimaryStatePath().getLastPathComponent();
        assertTrue(new IltBellcoreStateContextObject(null, primary, IltBellcore.State.EnabledActive)
            .isPrimaryState());
    }
}

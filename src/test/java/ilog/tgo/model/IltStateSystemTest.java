package ilog.tgo.model;

import static org.junit.Assert.assertEquals;

import ilog.tgo.IltSystem;

import org.junit.Test;

public class IltStateSystemTest {

    /**
     * A state held by two systems that a third system uses is found in both of them.
     */
    @Test
    public void allPathsAreCollectedFromEveryUsedSystem() {
        IltSystem.Init();
        IltState shared = new IltBooleanState("StateSystemTestShared", "Shared");
        IltStateSystem first = IltStateSystem.New("StateSystemTestFirst");
        IltStateSystem second = IltStateSystem.New("StateSystemTestSecond");
        first.add(shared);
        second.add(shared);
        IltStateSystem system = IltStateSystem.New("StateSystemTestUser");
        system.useStateSystem(first);
        system.useStateSystem(second);

        assertEquals(2, system.getAllPaths(shared).length);
    }
}

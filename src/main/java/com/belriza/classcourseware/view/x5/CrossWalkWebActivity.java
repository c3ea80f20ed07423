package com.belriza.classcourseware.view.x5;

/**
 * 低版本系统上的游戏页，行为与 AgentWebActivity 相同（共用同一个计时监听）。
 */
public class CrossWalkWebActivity extends AgentWebActivity {
}
